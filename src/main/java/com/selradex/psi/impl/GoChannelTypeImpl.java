/*
 * Represents a channel type, giving its element type and working out its direction from where the
 * arrow token sits.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoChannelTypeImpl extends GoTypeImpl implements GoChannelType {
  public GoChannelTypeImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitChannelType(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }

  @NotNull
  @Override
  public GoPsiImplUtil.ChannelDirection getDirection() {
    PsiElement arrow = findChildByType(GoTypes.SEND_CHANNEL);
    // With no arrow token the type is the plain bidirectional form, chan T.
    if (arrow == null) return GoPsiImplUtil.ChannelDirection.BOTH;
    // An arrow that is the node's first child is the leading form <-chan T, which is receive-only;
    // an arrow anywhere else is the chan<- T form, which is send-only.
    return arrow.getNode() == getNode().getFirstChildNode() ? GoPsiImplUtil.ChannelDirection.RECEIVER : GoPsiImplUtil.ChannelDirection.SEND;
  }
}
