// Stand-in for the IDE platform's IElementType: the type of a token or tree node.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class IElementType {
  private static final AtomicInteger ourCounter = new AtomicInteger();
  private final String myDebugName;
  private final Language myLanguage;
  private final short myIndex;

  public IElementType(@NotNull String debugName, Language language) {
    myDebugName = debugName;
    myLanguage = language == null ? Language.ANY : language;
    myIndex = (short)ourCounter.incrementAndGet();
  }

  @NotNull
  public Language getLanguage() {
    return myLanguage;
  }

  @Override
  public String toString() {
    return myDebugName;
  }
}
