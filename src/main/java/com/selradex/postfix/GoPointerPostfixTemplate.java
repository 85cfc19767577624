/*
 * Replaces a Go expression with its address, offering only expressions for which
 * GoExpressionUtil.canTakeAddressOf holds; the three constructors differ only in alias and key and
 * share that filter.
 */
package com.selradex.postfix;

import com.selradex.psi.GoExpression;
import com.selradex.psi.impl.GoExpressionUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPointerPostfixTemplate extends GoStringBasedPostfixTemplate {
  public GoPointerPostfixTemplate() {
    super("pointer", "&expr", GoPostfixTemplateProvider.findAllExpressions(o -> o instanceof GoExpression && GoExpressionUtil.canTakeAddressOf((GoExpression)o)), null);
  }

  public GoPointerPostfixTemplate(@NotNull String alias) {
    super(alias, "&expr", GoPostfixTemplateProvider.findAllExpressions(o -> o instanceof GoExpression && GoExpressionUtil.canTakeAddressOf((GoExpression)o)), null);
  }

  public GoPointerPostfixTemplate(@NotNull String alias, @NotNull String key) {
    super(alias, key, "&expr", GoPostfixTemplateProvider.findAllExpressions(o -> o instanceof GoExpression && GoExpressionUtil.canTakeAddressOf((GoExpression)o)), null);
  }

  @Nullable
  @Override
  public String getTemplateString(@NotNull PsiElement element) {
    // $expr$ re-inserts the selected expression after the ampersand, and $END$ leaves the caret
    // after it.
    return "&$expr$$END$";
  }

  @Override
  protected PsiElement getElementToRemove(PsiElement expr) {
    // The selected expression itself is removed, so the template text takes its place instead of
    // being added beside it.
    return expr;
  }
}
