/*
 * Pairs a var or const definition with its value by position in the enclosing spec.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public interface GoVarOrConstDefinition extends GoNamedElement {
  /** The value the spec gives this definition. */
  @Nullable
  default GoExpression findExpression() {
    // Assumes the parent is a GoVarOrConstSpec; the i-th definition takes the i-th expression, so
    // with two definitions and one value the second gets null.
    GoVarOrConstSpec spec = (GoVarOrConstSpec)getParent();
    List<GoExpression> values = spec.getExpressionList();
    int index = spec.getDefinitionList().indexOf(this);
    return index < values.size() ? values.get(index) : null;
  }
}
