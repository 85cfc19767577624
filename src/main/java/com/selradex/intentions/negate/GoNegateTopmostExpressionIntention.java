/*
 * Has GoNegateBooleanExpressionIntentionBase act on the topmost expression, with recursion turned
 * off.
 */
package com.selradex.intentions.negate;

public class GoNegateTopmostExpressionIntention extends GoNegateBooleanExpressionIntentionBase {
  @Override
  protected boolean isRecursive() {
    return false;
  }

  @Override
  protected boolean isForTopmostExpression() {
    return true;
  }
}
