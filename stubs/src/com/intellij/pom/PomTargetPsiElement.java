// Stand-in for the IDE platform's PomTargetPsiElement: the PSI face of a PomTarget.
package com.intellij.pom;

import com.intellij.psi.NavigatablePsiElement;

import org.jetbrains.annotations.NotNull;

public interface PomTargetPsiElement extends NavigatablePsiElement {
  @NotNull
  PomTarget getTarget();
}
