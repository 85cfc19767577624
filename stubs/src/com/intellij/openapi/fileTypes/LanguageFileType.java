// Stand-in for the IDE platform's LanguageFileType.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

/**
 * Unlike the platform class, subclasses need no name, extension or icon methods.
 */
public abstract class LanguageFileType implements FileType {
  private final Language myLanguage;

  protected LanguageFileType(@NotNull Language language) {
    myLanguage = language;
  }

  @NotNull
  public final Language getLanguage() {
    return myLanguage;
  }
}
