/*
 * Types text at line:column positions of Go files through the headless `type` command and compares
 * the resulting text, in which <caret> marks where the caret ends up.
 */
package com.selradex.codeInsight.editorActions;

import com.selradex.GoTestUtil;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;

class GoEnterHandlerTest {
  @TempDir Path myDir;

  @Test
  void forcesIndentBetweenDeclarationGroupParenthesesOnly() {
    GoTestUtil.write(myDir, "a.go", "package a\n\nfunc main() {\n\tf()\n\tvar ()\n}\n", "b.go", "()");
    // In an ordinary call's parentheses Enter keeps the statement's single tab and leaves ')' on
    // the caret line. In the 'var ()' group (next assertion) it adds a level and moves ')' to its
    // own line.
    assertEquals("package a\n\nfunc main() {\n\tf(\n\t<caret>)\n\tvar ()\n}\n", GoTestUtil.run("type", myDir.toString(), "a.go", "4:4", "\\n"));
    assertEquals("package a\n\nfunc main() {\n\tf()\n\tvar (\n\t\t<caret>\n\t)\n}\n", GoTestUtil.run("type", myDir.toString(), "a.go", "5:7", "\\n"));
    // In b.go, which is only "()" with no declaration, no indentation is added.
    assertEquals("(\n<caret>)", GoTestUtil.run("type", myDir.toString(), "b.go", "1:2", "\\n"));
    // Typed text may mix characters and newlines: "x\ny" splits the call's parentheses across two
    // lines with no extra indent.
    assertEquals("package a\n\nfunc main() {\n\tf(x\n\ty<caret>)\n\tvar ()\n}\n", GoTestUtil.run("type", myDir.toString(), "a.go", "4:4", "x\\ny"));
  }
}
