// Stand-in for the IDE platform's ChooseByNameContributor(Ex): items of a choose-by-name popup by name.
package com.intellij.navigation;

import com.intellij.util.Processor;
import com.intellij.util.indexing.FindSymbolParameters;

import org.jetbrains.annotations.NotNull;

public interface ChooseByNameContributor {
  void processElementsWithName(@NotNull String name, @NotNull Processor<NavigationItem> processor, @NotNull FindSymbolParameters parameters);
}
