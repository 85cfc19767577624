// Stand-in for the IDE platform's PrioritizedLookupElement: an item with the priority it is sorted by.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards only the lookup string, object and insert handling here, while the platform class, a
 * decorator, also forwards rendering.
 */
public class PrioritizedLookupElement extends LookupElement {
  private final LookupElement myDelegate;
  private final double myPriority;

  private PrioritizedLookupElement(@NotNull LookupElement delegate, double priority) {
    myDelegate = delegate;
    myPriority = priority;
  }

  @NotNull
  public static LookupElement withPriority(@NotNull LookupElement element, double priority) {
    return new PrioritizedLookupElement(element, priority);
  }

  @NotNull
  public LookupElement getDelegate() {
    return myDelegate;
  }

  public double getPriority() {
    return myPriority;
  }

  @NotNull
  @Override
  public String getLookupString() {
    return myDelegate.getLookupString();
  }

  @NotNull
  @Override
  public Object getObject() {
    return myDelegate.getObject();
  }

  @Override
  public void handleInsert(@NotNull InsertionContext context) {
    myDelegate.handleInsert(context);
  }
}
