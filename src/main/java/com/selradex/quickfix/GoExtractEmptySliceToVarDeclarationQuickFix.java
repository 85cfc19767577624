/*
 * Rewrites one variable of a Go variable spec so that it gets its own `var name Type` declaration
 * with no initializer, and so starts as its zero value. For a slice that zero value is nil instead
 * of an empty slice. `invoke` finds the spec and the definition paired with the selected
 * expression. `extractVar` then reads the name and type text, and `extract` picks one of three
 * edits: add a spec inside a parenthesised block, replace a single-variable declaration outright,
 * or insert a new declaration before the old one and drop the definition from it. For short
 * declarations left with no new names, `replaceWithAssignmentIfNeeded` turns `:=` into `=`.
 */
package com.selradex.quickfix;

import com.selradex.GoTypes;
import com.selradex.inspections.GoInspectionUtil;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoShortVarDeclaration;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExtractEmptySliceToVarDeclarationQuickFix extends LocalQuickFixAndIntentionActionOnPsiElement implements HighPriorityAction {
  public static final String NAME = "Replace with nil slice declaration (changes semantics)";

  public GoExtractEmptySliceToVarDeclarationQuickFix(@NotNull PsiElement element) {
    super(element);
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile file,
                     @Nullable Editor editor,
                     @NotNull PsiElement startElement,
                     @NotNull PsiElement endElement) {
    // The expression must still be valid, because the tree may have changed since the fix was
    // offered; any other element makes the fix do nothing.
    if (startElement instanceof GoExpression && startElement.isValid()) {
      GoExpression assignedExpr = (GoExpression)startElement;
      // Only an expression sitting directly under a var spec qualifies; anything nested deeper
      // stops the fix here.
      GoVarSpec varSpec = ObjectUtils.tryCast(assignedExpr.getParent(), GoVarSpec.class);
      if (varSpec == null) return;

      List<GoExpression> assignedExprs = varSpec.getRightExpressionsList();
      List<GoVarDefinition> targetDefs = varSpec.getVarDefinitionList();

      // Looks up the definition paired with this expression among the spec's left and right lists;
      // with no match there is nothing to extract.
      GoVarDefinition targetDef = GoPsiUtil.getCorrespondingLeftExpr(assignedExpr, assignedExprs, targetDefs);
      if (targetDef == null) return;

      extractVar(project, editor, varSpec, targetDef, assignedExpr);
    }
  }

  private static void extractVar(@NotNull Project project,
                                 @Nullable Editor editor,
                                 @NotNull GoVarSpec varSpec,
                                 @NotNull GoVarDefinition targetDef,
                                 @NotNull GoExpression assignedExpr) {
    String varNameText = targetDef.getIdentifier().getText();
    // The new declaration needs explicit type text, so a missing name or an unresolved type aborts
    // before any edit is made.
    GoType type = assignedExpr.getGoType(null);
    String typeText = type != null ? type.getText() : null;
    if (StringUtil.isEmpty(varNameText) || StringUtil.isEmpty(typeText)) return;

    PsiElement extracted = extract(project, varSpec, targetDef, varNameText, typeText);
    if (editor != null && extracted != null) {
      // The caret lands at the end of the inserted element, just after the new declaration.
      editor.getCaretModel().moveToOffset(extracted.getTextRange().getEndOffset());
    }
  }

  @Nullable
  private static PsiElement extract(@NotNull Project project, 
                                    @NotNull GoVarSpec varSpec, 
                                    @NotNull GoVarDefinition targetDef, 
                                    @NotNull String varNameText, 
                                    @NotNull String typeText) {
    // The lookup is non-strict, so the spec itself counts when it is already a short declaration.
    PsiElement enclosingDecl = PsiTreeUtil.getNonStrictParentOfType(varSpec, GoVarDeclaration.class, GoShortVarDeclaration.class);
    if (enclosingDecl == null) return null;

    // a parenthesised var block gets the new spec added inside it
    if (enclosingDecl instanceof GoVarDeclaration && ((GoVarDeclaration)enclosingDecl).getLparen() != null) {
      // The new spec is placed in the block relative to the old spec, with no value; only after
      // that is the definition removed from the old spec.
      PsiElement newSpec = ((GoVarDeclaration)enclosingDecl).addSpec(varNameText, typeText, null, varSpec);
      varSpec.deleteDefinition(targetDef);
      return newSpec;
    }

    // Builds the declaration from text, so name `s` and type `[]int` give `var s []int`. The
    // created declaration comes wrapped in a statement, which is used when the original
    // declaration sits in a statement inside a function body.
    PsiElement newDecl = GoElementFactory.createVarDeclaration(project, varNameText + " " + typeText);
    GoStatement newDeclarationStatement = ObjectUtils.tryCast(newDecl.getParent(), GoStatement.class);
    LOG.assertTrue(newDeclarationStatement != null, "Create declaration is not in statement: " + newDecl.getText());

    // True for a spec like `s := []int{}`, with one name and one expression; the whole declaration
    // is then swapped for the new one.
    boolean isSingleVarSpec = varSpec.getVarDefinitionList().size() == 1 &&
                              varSpec.getVarDefinitionList().size() == varSpec.getExpressionList().size();
    PsiElement parent = enclosingDecl.getParent();
    if (isSingleVarSpec) {
      return parent instanceof GoStatement ? parent.replace(newDeclarationStatement) : enclosingDecl.replace(newDecl);
    }
    if (parent == null) return null;

    // The insertion goes before the enclosing statement, or before the declaration when there is
    // no statement, so the variable is declared before its old spot; the definition is deleted
    // from the original spec afterwards.
    PsiElement extracted = parent instanceof GoStatement
                           ? parent.getParent().addBefore(newDeclarationStatement, parent)
                           : parent.addBefore(newDecl, enclosingDecl);
    varSpec.deleteDefinition(targetDef);
    // Go rejects `:=` when no name on its left is new, which can happen once the extracted name is
    // gone.
    if (enclosingDecl instanceof GoShortVarDeclaration) {
      replaceWithAssignmentIfNeeded((GoShortVarDeclaration)enclosingDecl);
    }
    return extracted;
  }

  // turns ":=" into "=" once the short declaration no longer introduces new variables
  private static void replaceWithAssignmentIfNeeded(@NotNull GoShortVarDeclaration shortVarDeclaration) {
    List<GoVarDefinition> defs = shortVarDeclaration.getVarDefinitionList();
    if (GoInspectionUtil.hasNoNewVariables(defs)) {
      PsiElement varAssign = shortVarDeclaration.getVarAssign();
      PsiElement parent = varAssign.getParent();
      ASTNode parentNode = parent != null ? parent.getNode() : null;
      if (parentNode == null) return;
      // The `=` leaf is added before the `:=` node while that node is still in the tree to serve
      // as the anchor, and only then is `:=` deleted.
      parentNode.addLeaf(GoTypes.ASSIGN, "=", varAssign.getNode());
      varAssign.delete();
    }
  }

  @Override
  public @NotNull String getText() {
    // The action text and the family name are the same string.
    return NAME;
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return NAME;
  }
}
