// Stand-in for the IDE platform's BasePsiNode: a project view node for a PSI element.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BasePsiNode<T extends PsiElement> extends AbstractTreeNode<T> {
  private final ViewSettings mySettings;

  protected BasePsiNode(@Nullable Project project, @NotNull T value, @Nullable ViewSettings settings) {
    super(project, value);
    mySettings = settings;
  }

  @Nullable
  public final ViewSettings getSettings() {
    return mySettings;
  }

  @NotNull
  @Override
  public Collection<? extends AbstractTreeNode> getChildren() {
    // No validity check here; the platform gives no children once the element is invalid.
    return getChildrenImpl();
  }

  @Override
  protected void update(@NotNull PresentationData presentation) {
    updateImpl(presentation);
  }

  protected abstract Collection<AbstractTreeNode> getChildrenImpl();

  protected abstract void updateImpl(PresentationData data);

  public int getTypeSortWeight(boolean sortByType) {
    return 0;
  }

  public boolean expandOnDoubleClick() {
    return true;
  }
}
