/*
 * PSI node for a function signature, with a required parameter list and an optional result.
 * GoReference reads both to put parameters and named results into the function body's scope.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSignatureImpl extends GoCompositeElementImpl implements GoSignature {
  public GoSignatureImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitSignature(this);
  }

  @NotNull
  @Override
  public GoParameters getParameters() {
    // Not-null lookup: every signature is expected to carry a parameter list, even an empty one.
    return findNotNullChildByClass(GoParameters.class);
  }

  @Nullable
  @Override
  public GoResult getResult() {
    return findChildByClass(GoResult.class);
  }
}
