/*
 * PSI node for a function's result part. It exposes its first parameter-list child and its first
 * type child, each null when absent; GoReference reads only the parameter list, to put named
 * results into scope.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoResultImpl extends GoCompositeElementImpl implements GoResult {
  public GoResultImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitResult(this);
  }

  @Nullable
  @Override
  public GoParameters getParameters() {
    return findChildByClass(GoParameters.class);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }
}
