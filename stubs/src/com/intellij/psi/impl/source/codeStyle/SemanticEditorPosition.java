// Stand-in for the IDE platform's SemanticEditorPosition: a token position in the editor's highlighter, with tokens mapped to syntax elements.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.editor.highlighter.HighlighterIterator;
import com.intellij.psi.tree.IElementType;

import java.util.function.BiFunction;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Wraps a highlighter iterator created at an offset and tests its current token by raw type or by
 * the mapped syntax element, both false at the end; moving back retreats the iterator, optionally
 * only past a matching element.
 */
public class SemanticEditorPosition {
  public interface SyntaxElement {
  }

  private final HighlighterIterator myIterator;
  private final Function<IElementType, SyntaxElement> myTypeMapper;

  private SemanticEditorPosition(@NotNull HighlighterIterator iterator, @NotNull Function<IElementType, SyntaxElement> typeMapper) {
    myIterator = iterator;
    myTypeMapper = typeMapper;
  }

  @NotNull
  public static SemanticEditorPosition createEditorPosition(@NotNull EditorEx editor, int offset,
                                                            @NotNull BiFunction<EditorEx, Integer, HighlighterIterator> createHighlighterIteratorAtOffset,
                                                            @NotNull Function<IElementType, SyntaxElement> typeMapper) {
    return new SemanticEditorPosition(createHighlighterIteratorAtOffset.apply(editor, offset), typeMapper);
  }

  public boolean isAt(@NotNull SyntaxElement element) {
    return !myIterator.atEnd() && element.equals(myTypeMapper.apply(myIterator.getTokenType()));
  }

  public boolean isAt(@Nullable IElementType type) {
    return !myIterator.atEnd() && myIterator.getTokenType() == type;
  }

  public boolean isAtEnd() {
    return myIterator.atEnd();
  }

  public void moveBefore() {
    myIterator.retreat();
  }

  public void moveBeforeOptional(@NotNull SyntaxElement element) {
    if (isAt(element)) myIterator.retreat();
  }
}
