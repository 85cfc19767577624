/*
 * Has GoNegateBooleanExpressionIntentionBase act on the topmost expression, with recursion turned
 * on as well.
 */
package com.selradex.intentions.negate;

public class GoNegateTopmostExpressionRecursivelyIntention extends GoNegateBooleanExpressionIntentionBase {
  @Override
  protected boolean isRecursive() {
    return true;
  }

  @Override
  protected boolean isForTopmostExpression() {
    return true;
  }
}
