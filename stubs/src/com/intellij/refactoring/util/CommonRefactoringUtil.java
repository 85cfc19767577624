// Stand-in for the IDE platform's CommonRefactoringUtil (the member the plugin calls).
package com.intellij.refactoring.util;

import org.jetbrains.annotations.NotNull;

public class CommonRefactoringUtil {
  @NotNull
  public static String htmlEmphasize(@NotNull String text) {
    return "<b><code>" + text + "</code></b>";
  }
}
