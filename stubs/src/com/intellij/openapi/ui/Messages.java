// Stand-in for the IDE platform's Messages: an input dialog is a Swing input box, or the test input dialog when one is
// set; a text the validator rejects is never returned.
package com.intellij.openapi.ui;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Messages {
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
}
