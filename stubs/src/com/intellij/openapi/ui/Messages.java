// Stand-in for the IDE platform's Messages: an input dialog is a Swing input box, or the test input dialog when one is
// set; a text the validator rejects is never returned. A Yes/No/Cancel question is printed and answered by answer=.
package com.intellij.openapi.ui;

import com.intellij.ide.DialogAnswers;
import com.intellij.ide.HeadlessUi;
import com.intellij.openapi.project.Project;

import java.awt.Component;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Messages {
  public static final int YES = 0;
  public static final int NO = 1;
  public static final int CANCEL = 2;
  private static TestInputDialog ourTestInputDialog;

  public interface TestInputDialog {
    @Nullable
    String show(@Nullable String message, @Nullable InputValidator validator);
  }

  public static void setTestInputDialog(@Nullable TestInputDialog dialog) {
    ourTestInputDialog = dialog;
  }

  @Nullable
  public static String showInputDialog(@NotNull Component parent, @Nullable String message, @Nullable String title, @Nullable Icon icon,
                                       @Nullable String initialValue, @Nullable InputValidator validator) {
    String text = ourTestInputDialog != null ? ourTestInputDialog.show(message, validator)
                                             : (String)JOptionPane.showInputDialog(parent, message, title, JOptionPane.QUESTION_MESSAGE, icon, null, initialValue);
    return text == null || validator == null || validator.checkInput(text) && validator.canClose(text) ? text : null;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface YesNoCancelResult {
  }

  @Nullable
  public static Icon getQuestionIcon() {
    return null;
  }

  /** Printed, and answered by the answer=Yes|No|Cancel argument (Yes by default). */
  @YesNoCancelResult
  public static int showYesNoCancelDialog(@Nullable Project project, @NotNull String message, @NotNull String title, @Nullable Icon icon) {
    HeadlessUi.println("[" + title + "] " + message + " [Yes | No | Cancel]");
    String answer = DialogAnswers.get("answer", "Yes");
    HeadlessUi.println("-- " + answer);
    return List.of("Yes", "No", "Cancel").indexOf(answer);
  }

  @Nullable
  public static Icon getWarningIcon() {
    return null;
  }

  /** Printed, and answered by answer=YES_TEXT|NO_TEXT (YES_TEXT by default). */
  public static int showYesNoDialog(@Nullable Project project, @NotNull String message, @NotNull String title, @NotNull String yesText,
                                    @NotNull String noText, @Nullable Icon icon) {
    HeadlessUi.println("[" + title + "] " + message + " [" + yesText + " | " + noText + "]");
    String answer = DialogAnswers.get("answer", yesText);
    HeadlessUi.println("-- " + answer);
    return answer.equals(yesText) ? YES : NO;
  }
}
