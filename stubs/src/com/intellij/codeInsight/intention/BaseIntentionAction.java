// Stand-in for the IDE platform's BaseIntentionAction: an intention whose text is set by the subclass.
package com.intellij.codeInsight.intention;

import org.jetbrains.annotations.NotNull;

public abstract class BaseIntentionAction implements IntentionAction {
  private String myText = "";

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  protected void setText(@NotNull String text) {
    myText = text;
  }
}
