/*
 * PSI node for a struct field tag; it only dispatches visitors to visitTag.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoTag;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoTagImpl extends GoCompositeElementImpl implements GoTag {
  public GoTagImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitTag(this);
  }
}
