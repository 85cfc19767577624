// Stand-in for the IDE platform's LocalInspectionToolSession: one inspection pass over a file.
package com.intellij.codeInspection;

import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class LocalInspectionToolSession extends UserDataHolderBase {
  private final PsiFile myFile;

  public LocalInspectionToolSession(@NotNull PsiFile file) {
    myFile = file;
  }
}
