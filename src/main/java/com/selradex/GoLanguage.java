/*
 * Singleton language with id go; the private constructor blocks any second instance.
 */
package com.selradex;

import com.intellij.lang.Language;

public class GoLanguage extends Language {
  public static final GoLanguage INSTANCE = new GoLanguage();

  private GoLanguage() {
    super("go");
  }
}
