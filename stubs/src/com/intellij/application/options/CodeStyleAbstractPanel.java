// Stand-in for the IDE platform's CodeStyleAbstractPanel: a tab of a code style page, without a preview (the formatter
// is not rebuilt).
package com.intellij.application.options;

import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.editor.highlighter.EditorHighlighter;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CodeStyleAbstractPanel {
  protected CodeStyleAbstractPanel(@NotNull CodeStyleSettings settings) {
  }

  protected abstract int getRightMargin();

  @Nullable
  protected abstract EditorHighlighter createHighlighter(@NotNull EditorColorsScheme scheme);

  @NotNull
  protected abstract FileType getFileType();

  @Nullable
  protected abstract String getPreviewText();

  protected abstract String getTabTitle();

  public abstract void apply(@NotNull CodeStyleSettings settings);

  public abstract boolean isModified(@NotNull CodeStyleSettings settings);

  @Nullable
  public abstract JComponent getPanel();

  protected abstract void resetImpl(@NotNull CodeStyleSettings settings);

  public final void reset(@NotNull CodeStyleSettings settings) {
    resetImpl(settings);
  }

  /**
   * Adds nothing in this stub, while the platform class puts its editor preview into the panel.
   */
  protected void installPreviewPanel(@NotNull JPanel previewPanel) {
  }

  /**
   * Returns the file unchanged here, while the platform class first reformats it with
   * CodeStyleManager.
   */
  @NotNull
  protected PsiFile doReformat(@NotNull Project project, @NotNull PsiFile psiFile) {
    return psiFile;
  }
}
