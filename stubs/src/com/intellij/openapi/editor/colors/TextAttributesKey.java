// Stand-in for the IDE platform's TextAttributesKey: a named highlighting style.
package com.intellij.openapi.editor.colors;

import org.jetbrains.annotations.NotNull;

/**
 * Each call makes a new key; the platform caches keys by name.
 */
public final class TextAttributesKey {
  private final String myExternalName;

  private TextAttributesKey(@NotNull String externalName) {
    myExternalName = externalName;
  }

  @NotNull
  public static TextAttributesKey createTextAttributesKey(@NotNull String externalName) {
    return new TextAttributesKey(externalName);
  }

  @Override
  public String toString() {
    return myExternalName;
  }
}
