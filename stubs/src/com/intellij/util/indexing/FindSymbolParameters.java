// Stand-in for the IDE platform's FindSymbolParameters: the scope of a choose-by-name lookup.
package com.intellij.util.indexing;

import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

public class FindSymbolParameters {
  private final GlobalSearchScope myScope;

  public FindSymbolParameters(@NotNull GlobalSearchScope scope) {
    myScope = scope;
  }

  @NotNull
  public GlobalSearchScope getSearchScope() {
    return myScope;
  }
}
