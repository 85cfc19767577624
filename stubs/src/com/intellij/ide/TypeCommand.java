// Stand-in for the IDE host's `type` command: types text at the caret in an editor, `\n` through Enter handling.
package com.intellij.ide;

import com.intellij.codeInsight.editorActions.EnterHandler;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.psi.PsiFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class TypeCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessIde.checkCount(args, 4, 4);
    PsiFile file = ide.openFile(args.get(0), args.get(1));
    EditorImpl editor = HeadlessIde.editor(file, args.get(2));
    Document document = editor.getDocument();
    CaretModel caret = editor.getCaretModel();
    WriteCommandAction.runWriteCommandAction(ide.myProject, () -> {
      for (char c : args.get(3).replace("\\n", "\n").toCharArray()) {
        if (c == '\n') {
          EnterHandler.execute(editor, file);
        }
        else {
          // Characters go straight into the document, without the IDE's typed handlers, so no
          // brace or quote pairing happens.
          document.insertString(caret.getOffset(), String.valueOf(c));
          caret.moveToOffset(caret.getOffset() + 1);
        }
      }
    });
    String text = document.getText();
    ide.myOut.print(text.substring(0, caret.getOffset()) + "<caret>" + text.substring(caret.getOffset()));
    return 0;
  }
}
