// Stand-in for the IDE platform's JavaLikeLangLineIndentProvider: only its syntax element kinds.
package com.intellij.psi.impl.source.codeStyle.lineIndent;

import com.intellij.psi.impl.source.codeStyle.SemanticEditorPosition.SyntaxElement;

public abstract class JavaLikeLangLineIndentProvider {
  public enum JavaLikeElement implements SyntaxElement {
    Whitespace, LeftParenthesis, RightParenthesis
  }
}
