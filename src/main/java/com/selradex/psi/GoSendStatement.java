/*
 * Statement interface with an optional left-hand list, an expression list and one optional send
 * expression.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoSendStatement extends GoStatement {
  @Nullable
  GoLeftHandExprList getLeftHandExprList();

  @NotNull
  List<GoExpression> getExpressionList();

  @Nullable
  GoExpression getSendExpression();
}
