/*
 * Runs the headless `diff` command with --ignore-imports-and-formatting. a.go and b.go differ only
 * in import layout and spacing, so they compare identical. c.go also reorders its imports, but the
 * only line reported is its changed literal, printed as -/+ path:line:column with the line text.
 */
package com.selradex.diff;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoDiffIgnoredRangeProviderTest {
  @TempDir Path myDir;

  @Test
  void ignoresImportsAndWhitespaceButNotStatements() {
    GoTestUtil.write(myDir,
                     "a.go", "package a\n\nimport (\n\t\"fmt\"\n\t\"os\"\n)\n\nfunc main() {\n\tx := 1\n\tfmt.Println(x, os.Args)\n}\n",
                     "b.go", "package a\n\nimport \"os\"\nimport \"fmt\"\n\nfunc main() {\n\tx:=1\n\n\tfmt.Println( x,os.Args )\n}\n",
                     "c.go", "package a\n\nimport (\n\t\"os\"\n\t\"fmt\"\n)\n\nfunc main() {\n\tx := 2\n\tfmt.Println(x, os.Args)\n}\n");
    String ignore = "--ignore-imports-and-formatting";
    assertEquals("Contents are identical\n", GoTestUtil.run("diff", myDir.toString(), "a.go", "b.go", ignore));
    assertEquals("- a.go:9:2: \tx := 1\n+ c.go:9:2: \tx := 2\n", GoTestUtil.run("diff", myDir.toString(), "a.go", "c.go", ignore));
  }
}
