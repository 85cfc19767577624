/*
 * PSI node for one field declaration inside a struct type; each accessor looks up its part among
 * the node's direct children by PSI class and returns null, or an empty list, when that part is
 * absent.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoTag;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFieldDeclarationImpl extends GoCompositeElementImpl implements GoFieldDeclaration {
  public GoFieldDeclarationImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitFieldDeclaration(this);
  }

  @NotNull
  @Override
  public List<GoFieldDefinition> getFieldDefinitionList() {
    // A list because one declaration can name several fields that share a type, as in x, y int.
    return findChildrenList(GoFieldDefinition.class);
  }

  @Nullable
  @Override
  public GoAnonymousFieldDefinition getAnonymousFieldDefinition() {
    return findChildByClass(GoAnonymousFieldDefinition.class);
  }

  @Nullable
  @Override
  public GoType getType() {
    return findChildByClass(GoType.class);
  }

  @Nullable
  @Override
  public GoTag getTag() {
    return findChildByClass(GoTag.class);
  }

  @Nullable
  @Override
  public String getTagText() {
    // Gives the tag child's source text as written, or null when the declaration carries no tag.
    GoTag tag = getTag();
    return tag != null ? tag.getText() : null;
  }
}
