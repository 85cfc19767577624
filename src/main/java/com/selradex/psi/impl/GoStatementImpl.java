/*
 * Base PSI class for statements; subclasses override accept to reach their own visitor method,
 * while plain statements reach visitStatement.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoStatementImpl extends GoCompositeElementImpl implements GoStatement {
  public GoStatementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitStatement(this);
  }
}
