/*
 * PSI node for the header of a three-part for loop; of its parts it exposes only the init
 * statement.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoForClause;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoForClauseImpl extends GoCompositeElementImpl implements GoForClause {
  public GoForClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitForClause(this);
  }

  @Nullable
  @Override
  public GoStatement getStatement() {
    GoStatement statement = findChildByClass(GoStatement.class);
    PsiElement semicolon = findChildByType(GoTypes.SEMICOLON);
    // A statement child counts only when it starts before the first semicolon, which makes it the
    // init statement: in for ; i < n; i++ the only statement follows the semicolon, so null; with
    // no semicolon any statement found is returned.
    return statement != null && (semicolon == null || statement.getTextOffset() < semicolon.getTextOffset()) ? statement : null;
  }
}
