/*
 * Highlights files with the headless `highlight` command to check on-the-fly removal of unused
 * imports. It stays off until workspace.xml enables it. Once on, it holds back while the caret is
 * in the imports or the file has errors.
 */
package com.selradex.highlighting;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoOptimizeImportsHighlightingPassTest {
  @TempDir Path myDir;

  @Test
  void removesUnusedImportsWhenOnAndNoErrorAndCaretOutside() {
    String text = "package a\n\nimport \"os\"\n\nimport (\n\t\"fmt\"\n\t\"strings\"\n\t_ \"sort\"\n\t. \"math\"\n)\n\nfunc f() {\n\tfmt.Println()\n}\n";
    GoTestUtil.write(myDir, "a.go", text, "b.go", text.replace("Println()", "Println(1 +)"), "c.go", text.replace("\"sort\"", "\"sort\" +"));
    String dir = myDir.toString();
    assertEquals("", GoTestUtil.run("highlight", dir, "a.go"));
    // Project workspace settings under .headless-config switch optimizeImportsOnTheFly on for this
    // project.
    GoTestUtil.write(myDir, ".headless-config/projects/" + myDir.getFileName() + "/workspace.xml",
                     "<project><component name=\"GoImportsSettings\"><option name=\"optimizeImportsOnTheFly\" value=\"true\"/></component></project>");
    // The caret at 7:3 lies inside the import block, so nothing is removed.
    assertEquals("", GoTestUtil.run("highlight", dir, "a.go", "7:3"));
    // b.go and c.go each have a syntax error; only the error is printed and the imports stay.
    assertEquals("13:17-13:17 ERROR expression expected\n", GoTestUtil.run("highlight", dir, "b.go"));
    assertEquals("8:11-9:10 ERROR ';' or newline expected\n", GoTestUtil.run("highlight", dir, "c.go"));
    // With no caret and no errors, the unused "os", "strings" and dot-imported "math" go, while
    // used "fmt" and blank "sort" stay; the rewritten file follows "--- a.go".
    assertEquals("--- a.go\npackage a\n\nimport (\n\t\"fmt\"\n\t_ \"sort\"\n)\n\nfunc f() {\n\tfmt.Println()\n}\n", GoTestUtil.run("highlight", dir, "a.go"));
  }
}
