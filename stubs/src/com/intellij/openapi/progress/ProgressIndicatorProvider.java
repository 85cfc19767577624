// Stand-in for the IDE platform's ProgressIndicatorProvider: progress is never cancelled.
package com.intellij.openapi.progress;

public class ProgressIndicatorProvider {
  public static void checkCanceled() {
  }
}
