// Stand-in for the IDE platform's PomTarget: something that can be a target of navigation or renaming.
package com.intellij.pom;

public interface PomTarget extends Navigatable {
  boolean isValid();
}
