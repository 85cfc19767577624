/*
 * PSI node for a name in expression position, possibly qualified. It reports whether the name is
 * read, written or both at its place, and GoReference uses its qualifier to choose between
 * selector and scope lookup.
 */
package com.selradex.psi.impl;

import com.selradex.psi.GoAssignmentStatement;
import com.selradex.psi.GoIncDecStatement;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoRangeClause;
import com.selradex.psi.GoRecvStatement;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.GoVisitor;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector.Access;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoReferenceExpressionImpl extends GoExpressionImpl implements GoReferenceExpression {
  public GoReferenceExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitReferenceExpression(this);
  }

  @Nullable
  @Override
  public GoQualifier getQualifier() {
    // The first GoQualifier child, null for a bare name.
    return findChildByClass(GoQualifier.class);
  }

  /** Written on the left of `=`, `range` or a receive; read and written by `+=` and `++`; read otherwise. */
  @NotNull
  @Override
  public Access getReadWriteAccess() {
    // Parentheses are skipped so that (x) = 1 and (x)++ count like x.
    PsiElement e = GoPsiUtil.skipParens(this);
    PsiElement parent = e.getParent();
    // x++ and x-- both read and write.
    if (parent instanceof GoIncDecStatement) return Access.ReadWrite;
    if (parent instanceof GoLeftHandExprList && parent.getParent() instanceof GoAssignmentStatement) {
      // Plain = only writes; a compound operator such as += also reads.
      return ((GoAssignmentStatement)parent.getParent()).getAssignOp().textMatches("=") ? Access.Write : Access.ReadWrite;
    }
    // In a range or receive clause, an expression other than the right-hand value is assigned to:
    // in for k = range m, k is written and m is read. The cast relies on both node kinds being var
    // specs.
    boolean assigned = (parent instanceof GoRangeClause || parent instanceof GoRecvStatement) && !((GoVarSpec)parent).getRightExpressionsList().contains(e);
    return assigned ? Access.Write : Access.Read;
  }
}
