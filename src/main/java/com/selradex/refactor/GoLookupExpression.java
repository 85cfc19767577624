/*
 * Template expression whose result comes from a set of names. getNames is the point where a
 * subclass may vary the names by context.
 */
package com.selradex.refactor;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A template variable whose value is the first of its names. */
class GoLookupExpression extends Expression {
  @NotNull protected final Set<String> myNames;

  GoLookupExpression(@NotNull Set<String> names) {
    myNames = names;
  }

  @NotNull
  protected Set<String> getNames(ExpressionContext context) {
    return myNames;
  }

  @Nullable
  @Override
  public Result calculateResult(@NotNull ExpressionContext context) {
    Set<String> names = getNames(context);
    // First means first in the set's iteration order, so a LinkedHashSet from the name suggester
    // yields its first suggestion. An empty set gives null, leaving the variable without a value.
    return names.isEmpty() ? null : new TextResult(names.iterator().next());
  }
}
