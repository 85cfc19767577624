// Stand-in for the IDE platform's PomTargetPsiElementImpl.
package com.intellij.psi.impl;

import com.intellij.openapi.project.Project;
import com.intellij.pom.PomNamedTarget;
import com.intellij.pom.PomRenameableTarget;
import com.intellij.pom.PomTarget;
import com.intellij.pom.PomTargetPsiElement;
import com.intellij.psi.PsiElement;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PomTargetPsiElementImpl extends RenameableFakePsiElement implements PomTargetPsiElement {
  private final Project myProject;
  private final PomTarget myTarget;

  public PomTargetPsiElementImpl(@NotNull Project project, @NotNull PomTarget target) {
    super(null);
    myProject = project;
    myTarget = target;
  }

  @NotNull
  @Override
  public PomTarget getTarget() {
    return myTarget;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @Override
  @Nullable
  public String getName() {
    return myTarget instanceof PomNamedTarget ? ((PomNamedTarget)myTarget).getName() : null;
  }

  @Override
  @NotNull
  public PsiElement setName(@NotNull String name) {
    if (myTarget instanceof PomRenameableTarget) ((PomRenameableTarget<?>)myTarget).setName(name);
    return this;
  }

  @Override
  public boolean isValid() {
    return myTarget.isValid();
  }

  @Override
  public void navigate(boolean requestFocus) {
    myTarget.navigate(requestFocus);
  }

  @Override
  public boolean canNavigate() {
    return myTarget.canNavigate();
  }

  @Override
  public boolean isEquivalentTo(PsiElement another) {
    return another instanceof PomTargetPsiElement && myTarget.equals(((PomTargetPsiElement)another).getTarget());
  }

  /**
   * The type name is always empty and the icon always null here, whereas the platform class asks
   * the element description and icon providers for them.
   */
  @Override
  @NotNull
  public String getTypeName() {
    return "";
  }

  @Nullable
  @Override
  public Icon getIcon() {
    return null;
  }
}
