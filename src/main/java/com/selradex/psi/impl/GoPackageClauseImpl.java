/*
 * Implements the package clause. It exposes the package name through its IDENTIFIER child and lets
 * a rename replace that leaf. It also reads an import comment on the same line after the clause to
 * get the canonical import path. getCanonicalPath walks the following siblings and gives up at the
 * first line break or the first comment that does not match.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoPackageClauseImpl extends GoCompositeElementImpl implements GoPackageClause {
  private static final Pattern IMPORT_COMMENT = Pattern.compile("(?://|/\\*)\\s*import\\s+\"([^\"]*)\"\\s*(\\*/)?");

  public GoPackageClauseImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitPackageClause(this);
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    return findChildByType(GoTypes.IDENTIFIER);
  }

  @Nullable
  @Override
  public String getName() {
    PsiElement identifier = getIdentifier();
    return identifier != null ? identifier.getText() : null;
  }

  @Override
  public void setName(@NotNull String name) {
    PsiElement identifier = getIdentifier();
    if (identifier != null) identifier.replace(GoElementFactory.createIdentifierFromText(getProject(), name));
  }

  @Nullable
  @Override
  public String getCanonicalPath() {
    // the import comment: package x // import "path"
    for (PsiElement e = getNextSibling(); e instanceof PsiWhiteSpace || e instanceof PsiComment; e = e.getNextSibling()) {
      // Only the first comment after the clause is examined. If it does not match, the result is
      // null even when a later comment would.
      if (e instanceof PsiComment) {
        Matcher matcher = IMPORT_COMMENT.matcher(e.getText());
        return matcher.matches() ? matcher.group(1) : null;
      }
      // Whitespace holding a newline means any comment after it sits on a later line and is not an
      // import comment.
      if (e.textContains('\n')) return null;
    }
    return null;
  }
}
