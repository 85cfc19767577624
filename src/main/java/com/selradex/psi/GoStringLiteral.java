/*
 * Expression interface whose default method builds a new GoStringLiteralEscaper over this literal
 * on each call.
 */
package com.selradex.psi;

import com.selradex.util.GoStringLiteralEscaper;

import org.jetbrains.annotations.NotNull;

public interface GoStringLiteral extends GoExpression {
  @NotNull
  default GoStringLiteralEscaper createLiteralTextEscaper() {
    return new GoStringLiteralEscaper(this);
  }
}
