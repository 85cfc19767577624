// Stand-in for the IDE platform's TokenSet: an immutable set of element types.
package com.intellij.psi.tree;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps element types in insertion order; contains is false for null, and orSet unites sets.
 */
public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(new LinkedHashSet<>());
  private final Set<IElementType> myTypes;

  private TokenSet(@NotNull Set<IElementType> types) {
    myTypes = types;
  }

  @NotNull
  public static TokenSet create(@NotNull IElementType... types) {
    return new TokenSet(new LinkedHashSet<>(Arrays.asList(types)));
  }

  @NotNull
  public static TokenSet orSet(@NotNull TokenSet... sets) {
    Set<IElementType> types = new LinkedHashSet<>();
    for (TokenSet set : sets) types.addAll(set.myTypes);
    return new TokenSet(types);
  }

  public boolean contains(IElementType type) {
    return type != null && myTypes.contains(type);
  }

  @Override
  public String toString() {
    return myTypes.toString();
  }
}
