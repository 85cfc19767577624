// Stand-in for the IDE platform's TreeStructureProvider: changes the children the project view shows for a node.
package com.intellij.ide.projectView;

import com.intellij.ide.util.treeView.AbstractTreeNode;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TreeStructureProvider {
  @NotNull
  Collection<AbstractTreeNode> modify(@NotNull AbstractTreeNode parent, @NotNull Collection<AbstractTreeNode> children, ViewSettings settings);

  @Nullable
  default Object getData(Collection<AbstractTreeNode> selected, String dataName) {
    return null;
  }
}
