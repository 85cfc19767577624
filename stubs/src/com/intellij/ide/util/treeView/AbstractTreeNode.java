// Stand-in for the IDE platform's AbstractTreeNode: a node of the project view holding a value.
package com.intellij.ide.util.treeView;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.openapi.project.Project;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractTreeNode<T> {
  private final Project myProject;
  private final T myValue;

  protected AbstractTreeNode(@Nullable Project project, @NotNull T value) {
    myProject = project;
    myValue = value;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  public T getValue() {
    return myValue;
  }

  @NotNull
  public abstract Collection<? extends AbstractTreeNode> getChildren();

  protected abstract void update(@NotNull PresentationData presentation);

  @NotNull
  public PresentationData getPresentation() {
    // A fresh PresentationData is filled on each call, where the platform keeps one per node.
    PresentationData data = new PresentationData();
    update(data);
    return data;
  }
}
