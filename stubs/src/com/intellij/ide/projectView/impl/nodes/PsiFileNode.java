// Stand-in for the IDE platform's PsiFileNode: a file in the project view, without children.
package com.intellij.ide.projectView.impl.nodes;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.ide.projectView.ViewSettings;
import com.intellij.ide.util.treeView.AbstractTreeNode;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiFileNode extends BasePsiNode<PsiFile> {
  public PsiFileNode(@Nullable Project project, @NotNull PsiFile value, @Nullable ViewSettings settings) {
    super(project, value, settings);
  }

  @Override
  public Collection<AbstractTreeNode> getChildrenImpl() {
    // Always empty here; the platform lists an archive file's contents as children.
    return Collections.emptyList();
  }

  @Override
  protected void updateImpl(PresentationData data) {
    data.setPresentableText(getValue().getName());
  }
}
