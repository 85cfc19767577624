/*
 * Decides how Enter behaves when pressed between an empty pair of parentheses in a Go editor.
 * preprocessEnter builds a SemanticEditorPosition over the editor highlighter's tokens and uses
 * SYNTAX_MAP to turn Go token types into generic elements. It then walks backwards from the caret
 * through ")", "(", optional whitespace and a declaration keyword. Only when that whole chain
 * matches does it request a forced indent; postProcessEnter makes no changes.
 */
package com.selradex.codeInsight.editorActions;

import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.EditorActionHandler;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.codeStyle.SemanticEditorPosition;
import com.intellij.psi.impl.source.codeStyle.lineIndent.JavaLikeLangLineIndentProvider.JavaLikeElement;
import com.intellij.psi.tree.IElementType;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoEnterHandler implements EnterHandlerDelegate {
  /**
   * Marker element for the var, const, import and type keywords, whose parenthesized groups get a
   * forced indent.
   */
  private static final SemanticEditorPosition.SyntaxElement TOKEN_TO_EXPAND = new SemanticEditorPosition.SyntaxElement() {};
  /**
   * Maps lexer token types to the elements SemanticEditorPosition checks against; HashMap.get
   * returns null for any unmapped token, so that token never counts as whitespace, a parenthesis
   * or a keyword.
   */
  private static final HashMap<IElementType, SemanticEditorPosition.SyntaxElement> SYNTAX_MAP = new HashMap<IElementType, SemanticEditorPosition.SyntaxElement>() {
    {
      put(TokenType.WHITE_SPACE, JavaLikeElement.Whitespace);
      // Go's own newline and whitespace tokens count as whitespace too, so the gap in "var (" can
      // be skipped.
      put(GoParserDefinition.NLS, JavaLikeElement.Whitespace);
      put(GoParserDefinition.WS, JavaLikeElement.Whitespace);
      put(GoTypes.LPAREN, JavaLikeElement.LeftParenthesis);
      put(GoTypes.RPAREN, JavaLikeElement.RightParenthesis);
      put(GoTypes.VAR, TOKEN_TO_EXPAND);
      put(GoTypes.CONST, TOKEN_TO_EXPAND);
      put(GoTypes.IMPORT, TOKEN_TO_EXPAND);
      put(GoTypes.TYPE_, TOKEN_TO_EXPAND);
    }
  };

  /**
   * Nothing to adjust once the newline is inserted.
   */
  @Override
  public Result postProcessEnter(@NotNull PsiFile file, @NotNull Editor editor, @NotNull DataContext dataContext) {
    return Result.Continue;
  }

  @Override
  public Result preprocessEnter(@NotNull PsiFile file,
                                @NotNull Editor editor,
                                @NotNull Ref<Integer> caretOffset,
                                @NotNull Ref<Integer> caretAdvance,
                                @NotNull DataContext dataContext,
                                @Nullable EditorActionHandler originalHandler) {

    // The position starts on the token at the caret, so for "var (|)" it sits on ")".
    SemanticEditorPosition position = getPosition(editor, caretOffset.get());

    // Enter between "(" and ")": force indent when the parentheses follow var/const/import/type
    if (moveBefore(position, GoTypes.RPAREN) && moveBefore(position, GoTypes.LPAREN)) {
      // Skips the space in "var (" so the keyword itself is tested.
      position.moveBeforeOptional(JavaLikeElement.Whitespace);
      // Declaration groups get a forced indent; any other empty "()" is left to the platform.
      return position.isAt(TOKEN_TO_EXPAND) ? Result.DefaultForceIndent : Result.Continue;
    }
    // For "var (x|)" the token before ")" is x, not "(", so the platform default applies.
    return Result.Continue;
  }

  private static SemanticEditorPosition getPosition(@NotNull Editor editor, int offset) {
    return SemanticEditorPosition.createEditorPosition((EditorEx)editor,
                                                       offset,
                                                       GoEnterHandler::createIterator,
                                                       SYNTAX_MAP::get);
  }

  @NotNull
  private static HighlighterIterator createIterator(@NotNull EditorEx editor, int offset) {
    // Reads the editor highlighter's token stream rather than the PSI tree.
    return editor.getHighlighter().createIterator(offset);
  }

  /**
   * Returns true only when the current token has the given type and another token precedes it. On
   * a match the position is left one token back, so calls chain leftwards.
   */
  private static boolean moveBefore(@NotNull SemanticEditorPosition position, @NotNull IElementType type) {
    if (!position.isAt(type)) {
      return false;
    }
    position.moveBefore();

    if (position.isAtEnd()) {
      return false;
    }
    return true;
  }
}
