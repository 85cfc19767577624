// Stand-in for the IDE platform's Disposable.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
