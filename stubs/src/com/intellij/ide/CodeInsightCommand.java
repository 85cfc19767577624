// Stand-in for the IDE's editor actions served by a language handler (Go to Super, Implement Methods): the handler of the
// file's language runs with the caret at LINE:COL (start of file if none); then the changed files.
package com.intellij.ide;

import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.lang.LanguageExtension;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.psi.PsiFile;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

final class CodeInsightCommand {
  static final Map<String, String> HANDLERS = Map.of("goto-super", "com.intellij.codeInsight.gotoSuper",
                                                     "implement-methods", "com.intellij.codeInsight.implementMethod");

  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessUi.attach(ide, args);
    HeadlessIde.checkCount(args, 3, 4);
    PsiFile file = ide.openFile(args.get(1), args.get(2));
    LanguageCodeInsightActionHandler handler =
      new LanguageExtension<LanguageCodeInsightActionHandler>(HANDLERS.get(args.get(0))).forLanguage(file.getLanguage());
    EditorImpl editor = HeadlessIde.editor(file, args.size() > 3 ? args.get(3) : null);
    if (handler == null || !handler.isValidFor(editor, file)) {
      ide.myOut.println(args.get(0) + ": unavailable");
      return 1;
    }
    handler.invoke(ide.myProject, editor, file);
    ide.printChangedFiles();
    return 0;
  }
}
