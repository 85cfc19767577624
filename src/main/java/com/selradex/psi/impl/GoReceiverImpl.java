/*
 * PSI node for a method receiver. It is a named element whose type is its first GoType child, or
 * null when none was parsed, and visitors reach it through visitReceiver.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoReceiverImpl extends GoNamedElementImpl implements GoReceiver {
  public GoReceiverImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitReceiver(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }
}
