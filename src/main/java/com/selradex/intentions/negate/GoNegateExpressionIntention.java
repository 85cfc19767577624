/*
 * Sets both switches of GoNegateBooleanExpressionIntentionBase off: no recursion and not the
 * topmost expression.
 */
package com.selradex.intentions.negate;

public class GoNegateExpressionIntention extends GoNegateBooleanExpressionIntentionBase {
  @Override
  protected boolean isRecursive() {
    return false;
  }

  @Override
  protected boolean isForTopmostExpression() {
    return false;
  }
}
