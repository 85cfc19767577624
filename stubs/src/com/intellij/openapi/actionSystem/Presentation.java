// Stand-in for the IDE platform's Presentation: whether an action shows in its menu.
package com.intellij.openapi.actionSystem;

public class Presentation {
  private boolean myEnabledAndVisible = true;

  public boolean isEnabledAndVisible() {
    return myEnabledAndVisible;
  }

  public void setEnabledAndVisible(boolean enabled) {
    myEnabledAndVisible = enabled;
  }
}
