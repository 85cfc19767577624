// Stand-in for the IDE platform's IElementType: the type of a token or tree node.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

public class IElementType {
  private final String myDebugName;
  private final Language myLanguage;

  public IElementType(@NotNull String debugName, Language language) {
    myDebugName = debugName;
    myLanguage = language == null ? Language.ANY : language;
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
