/*
 * Anonymous field definition whose name is taken from its type's reference rather than from its
 * own identifier.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAnonymousFieldDefinitionImpl extends GoNamedElementImpl implements GoAnonymousFieldDefinition {
  public GoAnonymousFieldDefinitionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    // Dispatches to visitAnonymousFieldDefinition, which by default continues to
    // visitNamedElement.
    visitor.visitAnonymousFieldDefinition(this);
  }

  @Nullable
  @Override
  public GoType getType() {
    // First direct child that is a GoType, or null.
    return findChildByClass(GoType.class);
  }

  @Nullable
  @Override
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    GoType type = getType();
    // Null when there is no type or the type has no reference expression.
    return type != null ? type.getTypeReferenceExpression() : null;
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    // The identifier is borrowed from the type reference, so the field's name is its type's
    // identifier; null if either link is missing.
    GoTypeReferenceExpression reference = getTypeReferenceExpression();
    return reference != null ? reference.getIdentifier() : null;
  }
}
