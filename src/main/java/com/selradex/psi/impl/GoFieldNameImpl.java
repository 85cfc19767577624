/*
 * PSI node for a field name that behaves as a reference expression and inherits its resolution;
 * accept routes visitors to the field-name callback.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoFieldName;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoFieldNameImpl extends GoReferenceExpressionImpl implements GoFieldName {
  public GoFieldNameImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitFieldName(this);
  }
}
