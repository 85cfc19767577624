// Stand-in for the IDE's Extract Method and Introduce Variable actions: the handler of the file language's refactoring support
// runs with LINE:COL-LINE:COL selected (the end is the position after the last selected character) or the caret at LINE:COL;
// then the changed files.
package com.intellij.ide;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.refactoring.RefactoringSupportProvider;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.psi.PsiFile;
import com.intellij.refactoring.RefactoringActionHandler;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class RefactoringCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessUi.attach(ide, args);
    HeadlessIde.checkCount(args, 4, 4);
    PsiFile file = ide.openFile(args.get(1), args.get(2));
    RefactoringSupportProvider provider = new LanguageExtension<RefactoringSupportProvider>("com.intellij.lang.refactoringSupport").forLanguage(file.getLanguage());
    RefactoringActionHandler handler = provider == null ? null : args.get(0).equals("extract-method") ? provider.getExtractMethodHandler()
                                                                                                       : provider.getIntroduceVariableHandler();
    if (handler == null) {
      ide.myOut.println(args.get(0) + ": unavailable");
      return 1;
    }
    String[] range = args.get(3).split("-");
    EditorImpl editor = HeadlessIde.editor(file, range[0]);
    if (range.length > 1) editor.getSelectionModel().setSelection(editor.getCaretModel().getOffset(), HeadlessIde.offset(file.getText(), range[1]));
    handler.invoke(ide.myProject, editor, file, HeadlessUi.context(ide.myProject, file.getVirtualFile()));
    ide.printChangedFiles();
    return 0;
  }
}
