package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoParenthesesExpr;

import org.jetbrains.annotations.Nullable;

public class GoPsiImplUtil {
  public enum ChannelDirection { SEND, RECEIVER, BOTH }

  private GoPsiImplUtil() {
  }

  @Nullable
  public static GoExpression unwrapParentheses(@Nullable GoExpression o) {
    while (o instanceof GoParenthesesExpr) {
      o = ((GoParenthesesExpr)o).getExpression();
    }
    return o;
  }
}
