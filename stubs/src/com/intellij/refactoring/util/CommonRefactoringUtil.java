// Stand-in for the IDE platform's CommonRefactoringUtil: an error hint is printed as [title] message.
package com.intellij.refactoring.util;

import com.intellij.ide.HeadlessUi;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CommonRefactoringUtil {
  @NotNull
  public static String htmlEmphasize(@NotNull String text) {
    return "<b><code>" + text + "</code></b>";
  }

  public static void showErrorHint(@NotNull Project project, @Nullable Editor editor, @NotNull String message, @NotNull String title,
                                   @Nullable String helpId) {
    // Ignores editor and helpId and never throws. The platform shows a hint or dialog instead, or
    // throws RefactoringErrorHintException in unit tests.
    HeadlessUi.println("[" + title + "] " + message);
  }

  public static class RefactoringErrorHintException extends RuntimeException {
    public RefactoringErrorHintException(@NotNull String message) {
      super(message);
    }
  }
}
