/*
 * Feeds choose-by-name lookups with Go type declarations: for each requested name it queries
 * GoTypesIndex in the parameters' search scope, under GoIdFilter's production filter for the
 * scope's project, and hands every matching type spec to the processor.
 */
package com.selradex.go;

import com.selradex.psi.GoTypeSpec;
import com.selradex.stubs.index.GoIdFilter;
import com.selradex.stubs.index.GoTypesIndex;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;
import com.intellij.util.Processor;
import com.intellij.util.indexing.FindSymbolParameters;

import org.jetbrains.annotations.NotNull;

/** The Go type specs of a name, for the choose-by-name popups. */
public class GoTypeContributor implements ChooseByNameContributor {
  @Override
  public void processElementsWithName(@NotNull String name, @NotNull Processor<NavigationItem> processor, @NotNull FindSymbolParameters parameters) {
    Project project = parameters.getSearchScope().getProject();
    for (GoTypeSpec spec : GoTypesIndex.find(name, project, parameters.getSearchScope(), GoIdFilter.getProductionFilter(project))) {
      // A false answer from the processor ends the lookup, so the remaining specs are never
      // visited.
      if (!processor.process(spec)) return;
    }
  }
}
