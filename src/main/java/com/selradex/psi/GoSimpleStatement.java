package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoSimpleStatement extends GoStatement {
  @Nullable
  GoShortVarDeclaration getShortVarDeclaration();

  @Nullable
  GoLeftHandExprList getLeftHandExprList();
}
