// Stand-in for the IDE platform's ViewSettings: the project view's options.
package com.intellij.ide.projectView;

public interface ViewSettings {
  boolean isShowMembers();
}
