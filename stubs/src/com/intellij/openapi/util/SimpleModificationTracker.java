// Stand-in for the IDE platform's SimpleModificationTracker.
package com.intellij.openapi.util;

public class SimpleModificationTracker implements ModificationTracker {
  private long myCount;

  @Override
  public long getModificationCount() {
    return myCount;
  }

  public void incModificationCount() {
    myCount++;
  }
}
