// Stand-in for the IDE platform's ProgressIndicator: nothing is ever cancelled.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  default void checkCanceled() {
  }
}
