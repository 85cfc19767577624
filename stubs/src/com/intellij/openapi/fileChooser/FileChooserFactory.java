// Stand-in for the IDE platform's FileChooserFactory (no path completion here).
package com.intellij.openapi.fileChooser;

import com.intellij.openapi.Disposable;

import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileChooserFactory {
  @NotNull
  public static FileChooserFactory getInstance() {
    return new FileChooserFactory();
  }

  /**
   * Empty here; the platform adds path completion to the field.
   */
  public void installFileCompletion(@NotNull JTextField field, @NotNull FileChooserDescriptor descriptor, boolean showHidden,
                                    @Nullable Disposable parent) {
  }
}
