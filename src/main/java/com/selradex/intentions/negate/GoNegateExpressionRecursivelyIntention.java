/*
 * Turns recursion on for GoNegateBooleanExpressionIntentionBase while not targeting the topmost
 * expression.
 */
package com.selradex.intentions.negate;

public class GoNegateExpressionRecursivelyIntention extends GoNegateBooleanExpressionIntentionBase {
  @Override
  protected boolean isRecursive() {
    return true;
  }

  @Override
  protected boolean isForTopmostExpression() {
    return false;
  }
}
