// Stand-in for the IDE platform's ProgressManager: progress never cancels.
package com.intellij.openapi.progress;

public class ProgressManager {
  public static void checkCanceled() {
  }
}
