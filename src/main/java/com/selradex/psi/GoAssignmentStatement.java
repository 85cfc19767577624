/*
 * An assignment statement, whose left-hand list, operator and right-hand expression list are
 * always present; the expression list may be empty.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoAssignmentStatement extends GoStatement {
  @NotNull
  GoLeftHandExprList getLeftHandExprList();

  @NotNull
  GoAssignOp getAssignOp();

  @NotNull
  List<GoExpression> getExpressionList();
}
