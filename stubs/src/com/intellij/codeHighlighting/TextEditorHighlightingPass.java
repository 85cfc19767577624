// Stand-in for the IDE platform's TextEditorHighlightingPass: collects its results, then applies them to the editor.
package com.intellij.codeHighlighting;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public abstract class TextEditorHighlightingPass {
  protected final Project myProject;

  protected TextEditorHighlightingPass(@NotNull Project project, @NotNull Document document) {
    myProject = project;
  }

  public abstract void doCollectInformation(@NotNull ProgressIndicator progress);

  public abstract void doApplyInformationToEditor();
}
