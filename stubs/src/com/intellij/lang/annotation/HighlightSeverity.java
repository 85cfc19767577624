// Stand-in for the IDE platform's HighlightSeverity.
package com.intellij.lang.annotation;

import org.jetbrains.annotations.NotNull;

/**
 * No equals here: equal name and value still differ, unlike the platform's.
 */
public class HighlightSeverity implements Comparable<HighlightSeverity> {
  public static final HighlightSeverity INFORMATION = new HighlightSeverity("INFORMATION", 10);
  public static final HighlightSeverity ERROR = new HighlightSeverity("ERROR", 400);
  public final String myName;
  public final int myVal;

  public HighlightSeverity(@NotNull String name, int val) {
    myName = name;
    myVal = val;
  }

  @Override
  public int compareTo(@NotNull HighlightSeverity o) {
    return Integer.compare(myVal, o.myVal);
  }

  @Override
  public String toString() {
    return myName;
  }
}
