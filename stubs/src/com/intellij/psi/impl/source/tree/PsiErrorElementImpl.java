// Stand-in for the IDE platform's PsiErrorElementImpl: a syntax error node, its own PSI element.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.TokenType;

import org.jetbrains.annotations.NotNull;

/**
 * An ERROR_ELEMENT composite node that is its own AST node, keeps its description and dispatches
 * to visitErrorElement.
 */
public class PsiErrorElementImpl extends CompositeElement implements PsiErrorElement {
  private final String myErrorDescription;

  public PsiErrorElementImpl(@NotNull String errorDescription) {
    super(TokenType.ERROR_ELEMENT, null);
    myErrorDescription = errorDescription;
  }

  @NotNull
  @Override
  public String getErrorDescription() {
    return myErrorDescription;
  }

  @Override
  @NotNull
  public ASTNode getNode() {
    return this;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    visitor.visitErrorElement(this);
  }

  @Override
  public String toString() {
    return "PsiErrorElement:" + myErrorDescription;
  }
}
