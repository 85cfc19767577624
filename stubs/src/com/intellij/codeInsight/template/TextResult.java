// Stand-in for the IDE platform's TextResult.
package com.intellij.codeInsight.template;

import org.jetbrains.annotations.NotNull;

public class TextResult implements Result {
  private final String myText;

  public TextResult(@NotNull String text) {
    myText = text;
  }

  @Override
  public String toString() {
    return myText;
  }
}
