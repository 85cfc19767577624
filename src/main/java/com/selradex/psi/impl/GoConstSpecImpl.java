/*
 * Represents one line of a const declaration, holding the names it defines.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoConstSpecImpl extends GoCompositeElementImpl implements GoConstSpec {
  public GoConstSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitConstSpec(this);
  }

  @NotNull
  @Override
  public List<GoConstDefinition> getConstDefinitionList() {
    // A name's index in this list selects the matching initializer expression when constants are
    // evaluated.
    return findChildrenList(GoConstDefinition.class);
  }
}
