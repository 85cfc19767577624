/*
 * PSI node for a method declaration, exposing its receiver, its signature and the type spec that
 * the receiver names.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoMethodDeclarationImpl extends GoNamedElementImpl implements GoMethodDeclaration {
  public GoMethodDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitMethodDeclaration(this);
  }

  @NotNull
  @Override
  public GoReceiver getReceiver() {
    // A receiver child must exist; a missing one fails rather than returning null.
    return findNotNullChildByClass(GoReceiver.class);
  }

  @Nullable
  @Override
  public GoType getReceiverType() {
    return getReceiver().getType();
  }

  @Nullable
  @Override
  public GoTypeSpec resolveTypeSpec() {
    GoType type = getReceiverType();
    // Pointer receivers are unwrapped first, so func (p *T) and func (t T) both lead to the spec
    // of T; without a receiver type, findTypeSpec is given null.
    return GoTypeUtil.findTypeSpec(type != null ? GoTypeUtil.unwrapPointer(type) : null);
  }

  @Nullable
  @Override
  public GoSignature getSignature() {
    return findChildByClass(GoSignature.class);
  }
}
