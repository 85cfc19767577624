// Stand-in for the IDE platform's CompletionContributor: runs each provider whose completion type and place match.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import com.intellij.util.ProcessingContext;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CompletionContributor {
  private final List<BiConsumer<CompletionParameters, CompletionResultSet>> myProviders = new ArrayList<>();

  public void extend(@Nullable CompletionType type, @NotNull ElementPattern<? extends PsiElement> place, @NotNull CompletionProvider<CompletionParameters> provider) {
    myProviders.add((parameters, result) -> {
      // The pattern gets no context here, while the platform passes the same context to the
      // pattern and then to the provider.
      if ((type == null || type == parameters.getCompletionType()) && place.accepts(parameters.getPosition())) {
        provider.addCompletions(parameters, new ProcessingContext(), result);
      }
    });
  }

  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet result) {
    myProviders.forEach(provider -> provider.accept(parameters, result));
  }
}
