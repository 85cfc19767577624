/*
 * Composite PSI interface holding a non-null expression list, returned by send and simple
 * statements.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoLeftHandExprList extends GoCompositeElement {
  @NotNull
  List<GoExpression> getExpressionList();
}
