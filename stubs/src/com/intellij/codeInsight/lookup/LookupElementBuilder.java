// Stand-in for the IDE platform's LookupElementBuilder (the members the plugin calls).
package com.intellij.codeInsight.lookup;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LookupElementBuilder {
  @NotNull
  public LookupElementBuilder withIcon(@Nullable Icon icon) {
    return this;
  }
}
