/*
 * PSI node for a type switch guard such as `v := x.(type)`, holding an optional bound variable and
 * the required guarded expression.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoTypeSwitchGuard;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeSwitchGuardImpl extends GoCompositeElementImpl implements GoTypeSwitchGuard {
  public GoTypeSwitchGuardImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitTypeSwitchGuard(this);
  }

  @Nullable
  @Override
  public GoVarDefinition getVarDefinition() {
    // Null when the guard binds no variable, as in `switch x.(type)`.
    return findChildByClass(GoVarDefinition.class);
  }

  @NotNull
  @Override
  public GoExpression getExpression() {
    return findNotNullChildByClass(GoExpression.class);
  }
}
