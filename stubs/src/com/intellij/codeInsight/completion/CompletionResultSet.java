// Stand-in for the IDE platform's CompletionResultSet: keeps the items whose lookup string starts with the prefix.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class CompletionResultSet {
  private final String myPrefix;
  private final List<LookupElement> myItems = new ArrayList<>();

  public CompletionResultSet(@NotNull String prefix) {
    myPrefix = prefix;
  }

  public void addElement(@NotNull LookupElement element) {
    if (element.getLookupString().startsWith(myPrefix)) myItems.add(element);
  }

  @NotNull
  public List<LookupElement> getItems() {
    return myItems;
  }
}
