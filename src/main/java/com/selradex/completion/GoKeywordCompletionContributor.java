/*
 * Builds the element patterns that decide where keyword completion applies.
 */
package com.selradex.completion;

import com.selradex.GoTypes;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSimpleStatement;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class GoKeywordCompletionContributor {
  /** An identifier of a reference expression. */
  @NotNull
  static ElementPattern<? extends PsiElement> referenceExpression() {
    // Matches any identifier directly under a reference expression, qualified or not.
    return PlatformPatterns.psiElement(GoTypes.IDENTIFIER).withParent(PlatformPatterns.psiElement(GoReferenceExpression.class));
  }

  /** A token that starts a statement of a block, not after a dot. */
  @NotNull
  static ElementPattern<? extends PsiElement> insideBlockPattern(@NotNull IElementType tokenType) {
    // The chain token → reference expression → left-hand list → simple statement → block matches a
    // bare word typed as a statement, e.g. fo alone on a line of a function body. The
    // not-after-dot clause rules out x.fo, which has the same shape.
    return StandardPatterns.and(
      PlatformPatterns.psiElement(tokenType).withParent(PlatformPatterns.psiElement(GoReferenceExpression.class).withParent(
        PlatformPatterns.psiElement(GoLeftHandExprList.class).withParent(PlatformPatterns.psiElement(GoSimpleStatement.class).withParent(
          PlatformPatterns.psiElement(GoBlock.class))))),
      StandardPatterns.not(PlatformPatterns.psiElement().afterLeaf(".")));
  }
}
