/*
 * One object acts as both registrar and factory: at registration it enters itself with the pass
 * registrar, and afterwards it builds a new GoOptimizeImportsHighlightingPass for each file and
 * editor, using the file's own project.
 */
package com.selradex.highlighting;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactoryRegistrar;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class GoOptimizeImportsHighlightingPassFactory implements TextEditorHighlightingPassFactory, TextEditorHighlightingPassFactoryRegistrar {
  @Override
  public void registerHighlightingPassFactory(@NotNull TextEditorHighlightingPassRegistrar registrar, @NotNull Project project) {
    // The two null arrays set no ordering against other passes, false asks for no intentions pass
    // after this one, and -1 leaves the pass id to the registrar.
    registrar.registerTextEditorHighlightingPass(this, null, null, false, -1);
  }

  @NotNull
  @Override
  public TextEditorHighlightingPass createHighlightingPass(@NotNull PsiFile file, @NotNull Editor editor) {
    return new GoOptimizeImportsHighlightingPass(file.getProject(), file, editor);
  }
}
