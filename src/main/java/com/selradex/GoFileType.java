package com.selradex;

import com.intellij.openapi.fileTypes.LanguageFileType;

import org.jetbrains.annotations.NotNull;

public class GoFileType extends LanguageFileType {
  public static final GoFileType INSTANCE = new GoFileType();

  private GoFileType() {
    super(GoLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public String getName() {
    return "Go";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "go";
  }
}
