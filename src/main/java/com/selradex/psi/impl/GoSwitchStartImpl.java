/*
 * PSI node for the start of a switch; it only dispatches visitors to visitSwitchStart.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoSwitchStart;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class GoSwitchStartImpl extends GoCompositeElementImpl implements GoSwitchStart {
  public GoSwitchStartImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitSwitchStart(this);
  }
}
