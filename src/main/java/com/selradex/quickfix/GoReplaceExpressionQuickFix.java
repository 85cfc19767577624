/*
 * Quick fix that replaces the problem's element, or the one a subclass picks, with an expression
 * parsed from a fixed replacement text.
 */
package com.selradex.quickfix;

import com.selradex.psi.impl.GoElementFactory;
import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoReplaceExpressionQuickFix extends LocalQuickFixBase {
  @NotNull private final String myReplacement;

  public GoReplaceExpressionQuickFix(@NotNull String replacement, @NotNull String name) {
    super(name);
    myReplacement = replacement;
  }

  @Nullable
  protected PsiElement getElementToReplace(@Nullable PsiElement sourceElement) {
    return sourceElement;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = getElementToReplace(descriptor.getPsiElement());
    // The element can become invalid after the problem was reported, hence the isValid check. The
    // replacement is parsed anew on each application.
    if (element != null && element.isValid()) element.replace(GoElementFactory.createExpression(project, myReplacement));
  }
}
