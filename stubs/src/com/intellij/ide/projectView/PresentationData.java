// Stand-in for the IDE platform's PresentationData: a tree node's text, grey location and icon.
package com.intellij.ide.projectView;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class PresentationData {
  private String myPresentableText;
  private String myLocationString;

  @Nullable
  public String getPresentableText() {
    return myPresentableText;
  }

  public void setPresentableText(@Nullable String text) {
    myPresentableText = text;
  }

  @Nullable
  public String getLocationString() {
    return myLocationString;
  }

  public void setLocationString(@Nullable String location) {
    myLocationString = location;
  }

  public void setIcon(@Nullable Icon icon) {
  }
}
