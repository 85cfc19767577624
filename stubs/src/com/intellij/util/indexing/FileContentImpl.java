// Stand-in for the IDE platform's FileContentImpl: a project file given to an indexer, with its PSI.
package com.intellij.util.indexing;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileContentImpl implements FileContent {
  private final VirtualFile myFile;
  private final Project myProject;

  public FileContentImpl(@NotNull VirtualFile file, @NotNull Project project) {
    myFile = file;
    myProject = project;
  }

  @NotNull
  @Override
  public VirtualFile getFile() {
    return myFile;
  }

  @Nullable
  public PsiFile getPsiFileForPsiDependentIndex() {
    return PsiManager.getInstance(myProject).findFile(myFile);
  }
}
