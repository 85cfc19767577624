// Stand-in for the IDE platform's FileElement: the root node of a file's tree; its PSI is the file.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.FileASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileElement extends CompositeElement implements FileASTNode {
  public FileElement(@NotNull IElementType type, @Nullable ParserDefinition definition) {
    super(type, definition);
  }
}
