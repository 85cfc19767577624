/*
 * Turns a selected expression into a new variable or constant. With no selection, it offers the
 * enclosing expressions that yield a value in a chooser, selects the one picked and runs invoke
 * again. With a selection, it finds the expression spanning exactly that range and climbs to a
 * statement sitting directly in a block or clause. It then builds the declaration from suggested
 * names, edits the document text, commits it and starts a rename on the new name. myConstant,
 * fixed at construction, picks between the `:=` and `const ... =` forms and shifts the offset
 * where the new name is looked up.
 */
package com.selradex.refactor.introduce;

import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoCommClause;
import com.selradex.psi.GoExprCaseClause;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSimpleStatement;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeCaseClause;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.refactor.GoNameSuggestionProvider;
import com.selradex.refactor.GoRefactoringUtil;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pass;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.IntroduceTargetChooser;
import com.intellij.refactoring.RefactoringActionHandler;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares `name := expr` (or `const name = expr`) before the statement holding the selected expression, puts the name in
 * the expression's place and then lets the user rename the new variable.
 */
public class GoIntroduceVariableHandler implements RefactoringActionHandler {
  private final boolean myConstant;

  public GoIntroduceVariableHandler(boolean introduceConstant) {
    myConstant = introduceConstant;
  }

  @Override
  public void invoke(@NotNull Project project, @Nullable Editor editor, @Nullable PsiFile file, @Nullable DataContext dataContext) {
    if (editor == null || file == null) return;
    if (!editor.getSelectionModel().hasSelection()) {
      // Without a selection, the user picks one of the expressions with a value around the caret.
      GoExpression expression = GoRefactoringUtil.findExpressionAtOffset(file, editor.getCaretModel().getOffset());
      // Keeps expressions with at least one result, and drops references that are not read-only,
      // such as an assignment target, because a value cannot stand in for them.
      List<GoExpression> expressions = ContainerUtil.filter(GoRefactoringUtil.collectExtractableExpressions(expression), e ->
        GoInspectionUtil.getExpressionResultCount(e) >= 1 &&
        !(e instanceof GoReferenceExpression && ((GoReferenceExpression)e).getReadWriteAccess() != ReadWriteAccessDetector.Access.Read));
      IntroduceTargetChooser.showChooser(editor, expressions, new Pass<GoExpression>() {
        @Override
        public void pass(GoExpression e) {
          // Selecting the chosen expression and calling invoke again sends it down the selection
          // path below.
          editor.getSelectionModel().setSelection(e.getTextRange().getStartOffset(), e.getTextRange().getEndOffset());
          invoke(project, editor, file, dataContext);
        }
      }, PsiElement::getText);
      return;
    }
    TextRange range = new TextRange(editor.getSelectionModel().getSelectionStart(), editor.getSelectionModel().getSelectionEnd());
    PsiElement e = file.findElementAt(range.getStartOffset());
    // Climbs from the leaf at the selection start until an expression covers exactly the
    // selection; a selection matching no expression's bounds ends at the file or null, and the
    // handler stops.
    while (e != null && !(e instanceof PsiFile) && !(e instanceof GoExpression && e.getTextRange().equals(range))) {
      e = e.getParent();
    }
    if (!(e instanceof GoExpression)) return;
    GoStatement anchor = PsiTreeUtil.getParentOfType(e, GoStatement.class);
    // Statements nested inside other statements are passed over for the nearest enclosing one
    // whose parent is a block or a case or select clause, so the declaration lands on its own line
    // there.
    while (anchor != null && !(anchor.getParent() instanceof GoBlock || anchor.getParent() instanceof GoExprCaseClause ||
                               anchor.getParent() instanceof GoTypeCaseClause || anchor.getParent() instanceof GoCommClause)) {
      anchor = PsiTreeUtil.getParentOfType(anchor, GoStatement.class);
    }
    if (anchor == null) return;
    // The first suggestion is taken without asking; the rename at the end lets the user change it.
    String name = GoNameSuggestionProvider.getSuggestedNames((GoExpression)e, file).iterator().next();
    List<GoType> types = GoTypeUtil.getListOfTypesFromTypeList(((GoExpression)e).getGoType(null));
    // For a call with two results, two names are suggested from the two types and joined as "x,
    // y". Each name is added to used, so the second cannot repeat the first.
    if (types.size() > 1) {
      // A call with several results gets a variable for each.
      Set<String> used = GoNameSuggestionProvider.getUsedNames(file);
      List<String> names = new ArrayList<>();
      for (GoType type : types) {
        names.add(GoNameSuggestionProvider.getSuggestedNames(type, null, used).iterator().next());
        used.add(names.get(names.size() - 1));
      }
      name = String.join(", ", names);
    }
    String declaration = (myConstant ? "const " + name + " = " : name + " := ") + e.getText();
    Document document = editor.getDocument();
    int start = anchor.getTextRange().getStartOffset();
    // When the selection is the whole simple statement, it is replaced by the declaration in place
    // rather than left as a bare name.
    if (anchor instanceof GoSimpleStatement && anchor.getTextRange().equals(range)) {
      document.replaceString(range.getStartOffset(), range.getEndOffset(), declaration);
    }
    else {
      // Text from the anchor's line start up to the anchor; only its leading whitespace is kept
      // below, so the anchor keeps its indentation on the next line.
      String line = document.getText(new TextRange(document.getLineStartOffset(document.getLineNumber(start)), start));
      // The replacement comes first because the selection lies at or after start; inserting at
      // start first would shift the selection offsets.
      document.replaceString(range.getStartOffset(), range.getEndOffset(), name);
      document.insertString(start, declaration + "\n" + line.substring(0, line.length() - line.stripLeading().length()));
    }
    // Commit so the PSI matches the edited text before looking up the new identifier.
    PsiDocumentManager.getInstance(project).commitDocument(document);
    PsiFile committed = PsiDocumentManager.getInstance(project).getPsiFile(document);
    // The new name begins at start, or just after the "const " prefix; the identifier's parent is
    // the declared element handed to rename.
    PsiElement identifier = committed != null ? committed.findElementAt(start + (myConstant ? "const ".length() : 0)) : null;
    if (identifier != null) GoRefactoringUtil.runRenameRefactoring(project, identifier.getParent());
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull PsiElement[] elements, @Nullable DataContext dataContext) {
  }
}
