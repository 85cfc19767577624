/*
 * Statement interface holding its expressions as a non-null list.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoReturnStatement extends GoStatement {
  @NotNull
  List<GoExpression> getExpressionList();
}
