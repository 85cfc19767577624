// Stand-in for the IDE platform's RefactoringActionHandlerFactory: the rename dialog takes the new name from the answer
// name=VALUE (default: the old name) and renames the element with its references; a name that does not lex as one token
// of the kind of the old name (an identifier, not a keyword) is refused.
package com.intellij.refactoring;

import com.intellij.ide.DialogAnswers;
import com.intellij.ide.HeadlessUi;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNameIdentifierOwner;
import com.intellij.psi.PsiNamedElement;
import com.intellij.refactoring.rename.RenameProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RefactoringActionHandlerFactory {
  private static final RefactoringActionHandlerFactory ourInstance = new RefactoringActionHandlerFactory();

  @NotNull
  public static RefactoringActionHandlerFactory getInstance() {
    return ourInstance;
  }

  @NotNull
  public RefactoringActionHandler createRenameHandler() {
    return new RefactoringActionHandler() {
      @Override
      public void invoke(@NotNull Project project, @Nullable Editor editor, @Nullable PsiFile file, @Nullable DataContext dataContext) {
      }

      @Override
      public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, @Nullable DataContext dataContext) {
        PsiNamedElement element = (PsiNamedElement)elements[0];
        String name = DialogAnswers.get("name", String.valueOf(element.getName()));
        PsiElement identifier = element instanceof PsiNameIdentifierOwner ? ((PsiNameIdentifierOwner)element).getNameIdentifier() : null;
        Lexer lexer = LanguageParserDefinitions.INSTANCE.forLanguage(element.getLanguage()).createLexer(project);
        lexer.start(name);
        if (identifier != null && (lexer.getTokenType() != identifier.getNode().getElementType() || lexer.getTokenEnd() != name.length())) {
          HeadlessUi.println("[Rename] '" + name + "' is not a valid identifier");
        }
        else if (!name.equals(element.getName())) {
          new RenameProcessor(project, element, name, false, false).run();
        }
      }
    };
  }
}
