package com.selradex.project;

import com.selradex.GoFileType;
import com.selradex.psi.GoFile;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.NoAccessDuringPsiEvents;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.GeneratedSourcesFilter;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class GoGeneratedSourcesFilter extends GeneratedSourcesFilter {
  public static final Pattern GENERATED_PATTERN = Pattern.compile("^// Code generated .* DO NOT EDIT\\.$");

  @Override
  public boolean isGeneratedSource(@NotNull final VirtualFile file, @NotNull final Project project) {
    return file.isValid()
           && GoFileType.INSTANCE.equals(file.getFileType())
           && !NoAccessDuringPsiEvents.isInsideEventProcessing()
           && ReadAction.compute(() -> {
      PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
      return psiFile instanceof GoFile && ((GoFile)psiFile).isGenerated();
    });
  }
}
