/*
 * Singleton Go file type bound to GoLanguage; the private constructor keeps INSTANCE unique.
 */
package com.selradex;

import com.intellij.openapi.fileTypes.LanguageFileType;

public class GoFileType extends LanguageFileType {
  public static final GoFileType INSTANCE = new GoFileType();

  private GoFileType() {
    super(GoLanguage.INSTANCE);
  }
}
