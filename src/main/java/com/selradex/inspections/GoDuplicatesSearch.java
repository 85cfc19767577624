/*
 * For a name, visits every file of the given file's package, found by its directory and package
 * name, and wraps each top-level function, type, variable and constant of that name in a Holder
 * for the processor, in that order within each file.
 */
package com.selradex.inspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.impl.GoPackage;
import com.intellij.util.Processor;

import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;

/** Finds the declarations a new one of some name would duplicate. */
public class GoDuplicatesSearch {
  public static class Holder {
    public final GoNamedElement duplicatedElement;

    Holder(@NotNull GoNamedElement element) {
      duplicatedElement = element;
    }
  }

  public static class TopLevelScopeSearch {
    public void processElementsWithName(@NotNull String name, @NotNull GoFile file, @NotNull Processor<Holder> processor) {
      for (GoFile f : GoPackage.in(file.getContainingDirectory(), String.valueOf(file.getPackageName())).files()) {
        // allMatch halts at the first false from the processor, and the method then returns
        // without reading further files.
        if (!Stream.<List<? extends GoNamedElement>>of(f.getFunctions(), f.getTypes(), f.getVars(), f.getConstants()).flatMap(List::stream)
          .filter(e -> name.equals(e.getName())).allMatch(e -> processor.process(new Holder(e)))) return;
      }
    }
  }
}
