package com.selradex.refactor;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/** A template variable offering parameter names. */
class GoParameterNameExpression extends GoLookupExpression {
  GoParameterNameExpression(@NotNull Set<String> names) {
    super(names);
  }
}
