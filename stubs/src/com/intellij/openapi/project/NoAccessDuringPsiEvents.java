// Stand-in for the IDE platform's NoAccessDuringPsiEvents: PSI events are never being processed when plugin code asks.
package com.intellij.openapi.project;

public class NoAccessDuringPsiEvents {
  public static boolean isInsideEventProcessing() {
    return false;
  }
}
