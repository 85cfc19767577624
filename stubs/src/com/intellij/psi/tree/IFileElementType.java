// Stand-in for the IDE platform's IFileElementType: the type of a file's root node.
package com.intellij.psi.tree;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

public class IFileElementType extends IElementType {
  public IFileElementType(@NotNull String debugName, Language language) {
    super(debugName, language);
  }
}
