// Stand-in for the IDE platform's ModificationTracker.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();
}
