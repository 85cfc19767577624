/*
 * Statement interface whose only member is an optional left-hand expression list.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoSimpleStatement extends GoStatement {
  @Nullable
  GoLeftHandExprList getLeftHandExprList();
}
