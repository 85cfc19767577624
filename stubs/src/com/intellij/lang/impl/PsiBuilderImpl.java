// Stand-in for the IDE platform's PsiBuilderImpl: lexes the whole text, records the parser's markers, then builds
// the tree; whitespace and comments go outside the markers' edges, error() makes an empty error element, and
// tokens the parser leaves go to the root.
package com.intellij.lang.impl;

import com.intellij.lang.ASTFactory;
import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiBuilderImpl implements PsiBuilder {
  private final ParserDefinition myDefinition;
  private final CharSequence myText;
  private IElementType[] myLexTypes = new IElementType[64];
  private int[] myLexStarts = new int[65];
  private int myLexemeCount;
  private int myCurrentLexeme;
  private boolean myWhitespaceSkipped;
  private final List<ProductionMarker> myProduction = new ArrayList<>();

  public PsiBuilderImpl(@NotNull ParserDefinition definition, @NotNull Lexer lexer, @NotNull CharSequence text) {
    myDefinition = definition;
    myText = text;
    lexer.start(text);
    for (IElementType type; (type = lexer.getTokenType()) != null; lexer.advance()) {
      if (lexer.getTokenEnd() <= lexer.getTokenStart()) continue;
      if (myLexemeCount + 1 >= myLexTypes.length) {
        myLexTypes = Arrays.copyOf(myLexTypes, myLexTypes.length * 2);
        myLexStarts = Arrays.copyOf(myLexStarts, myLexTypes.length + 1);
      }
      myLexTypes[myLexemeCount] = type;
      myLexStarts[myLexemeCount++] = lexer.getTokenStart();
    }
    myLexStarts[myLexemeCount] = text.length();
  }

  private boolean isWhitespaceOrComment(@NotNull IElementType type) {
    return myDefinition.getWhitespaceTokens().contains(type) || myDefinition.getCommentTokens().contains(type);
  }

  private void skipWhitespace() {
    if (myWhitespaceSkipped) return;
    while (myCurrentLexeme < myLexemeCount && isWhitespaceOrComment(myLexTypes[myCurrentLexeme])) myCurrentLexeme++;
    myWhitespaceSkipped = true;
  }

  private void moveTo(int lexeme) {
    myCurrentLexeme = lexeme;
    myWhitespaceSkipped = false;
  }

  @NotNull
  @Override
  public CharSequence getOriginalText() {
    return myText;
  }

  @Override
  public void advanceLexer() {
    if (!eof()) moveTo(myCurrentLexeme + 1);
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return eof() ? null : myLexTypes[myCurrentLexeme];
  }

  @Nullable
  @Override
  public String getTokenText() {
    return eof() ? null : myText.subSequence(myLexStarts[myCurrentLexeme], myLexStarts[myCurrentLexeme + 1]).toString();
  }

  @Override
  public boolean eof() {
    skipWhitespace();
    return myCurrentLexeme >= myLexemeCount;
  }

  @Nullable
  @Override
  public IElementType lookAhead(int steps) {
    if (eof()) return null;
    int lexeme = myCurrentLexeme;
    for (int i = 0; i < steps; i++) {
      lexeme++;
      while (lexeme < myLexemeCount && isWhitespaceOrComment(myLexTypes[lexeme])) lexeme++;
    }
    return lexeme < myLexemeCount ? myLexTypes[lexeme] : null;
  }

  @Nullable
  @Override
  public IElementType rawLookup(int steps) {
    int lexeme = myCurrentLexeme + steps;
    return lexeme >= 0 && lexeme < myLexemeCount ? myLexTypes[lexeme] : null;
  }

  @Override
  public int rawTokenTypeStart(int steps) {
    int lexeme = myCurrentLexeme + steps;
    return lexeme < 0 ? 0 : myLexStarts[Math.min(lexeme, myLexemeCount)];
  }

  @NotNull
  @Override
  public Marker mark() {
    if (!myProduction.isEmpty()) skipWhitespace();
    StartMarker marker = new StartMarker(myCurrentLexeme);
    myProduction.add(marker);
    return marker;
  }

  @Override
  public void error(@NotNull String messageText) {
    ProductionMarker last = myProduction.isEmpty() ? null : myProduction.get(myProduction.size() - 1);
    if (last instanceof ErrorItem && last.myLexemeIndex == myCurrentLexeme) return;
    myProduction.add(new ErrorItem(myCurrentLexeme, messageText));
  }

  @NotNull
  @Override
  public ASTNode getTreeBuilt() {
    StartMarker root = (StartMarker)myProduction.get(0);
    for (ProductionMarker item : myProduction) {
      if (item instanceof StartMarker && ((StartMarker)item).myDone == null) {
        throw new IllegalStateException("Unbalanced tree: marker not done at offset " + myLexStarts[item.myLexemeIndex]);
      }
    }
    root.myLexemeIndex = 0;
    // Stretching the root to the last token puts any tokens the parser never consumed into the
    // root without complaint, whereas the platform builder logs an error for them.
    root.myDone.myLexemeIndex = myLexemeCount;
    balanceWhitespace();
    CompositeElement rootNode = createComposite(root);
    CompositeElement current = rootNode;
    int lexeme = 0;
    for (int i = 1; i < myProduction.size(); i++) {
      ProductionMarker item = myProduction.get(i);
      for (; lexeme < item.myLexemeIndex; lexeme++) {
        CharSequence text = myText.subSequence(myLexStarts[lexeme], myLexStarts[lexeme + 1]);
        current.rawAddChild(ASTFactory.leaf(myLexTypes[lexeme], text, myDefinition), null);
      }
      if (item instanceof ErrorItem) {
        current.rawAddChild(new PsiErrorElementImpl(((ErrorItem)item).myMessage), null);
      }
      else if (item instanceof DoneMarker) {
        current = current.getTreeParent();
      }
      else if (((StartMarker)item).myCollapse) {
        StartMarker marker = (StartMarker)item;
        int end = marker.myDone.myLexemeIndex;
        CharSequence text = myText.subSequence(myLexStarts[lexeme], myLexStarts[end]);
        current.rawAddChild(ASTFactory.leaf(marker.myType, text, myDefinition), null);
        lexeme = end;
        while (myProduction.get(i) != marker.myDone) i++;
      }
      else {
        CompositeElement node = createComposite((StartMarker)item);
        current.rawAddChild(node, null);
        current = node;
      }
    }
    return rootNode;
  }

  @NotNull
  private CompositeElement createComposite(@NotNull StartMarker marker) {
    if (marker.myType == TokenType.ERROR_ELEMENT) return new PsiErrorElementImpl(marker.myErrorMessage == null ? "" : marker.myErrorMessage);
    if (marker.myType instanceof IFileElementType) return new FileElement(marker.myType, myDefinition);
    return new CompositeElement(marker.myType, myDefinition);
  }

  /** Moves each marker edge over the whitespace and comments next to it: starts after them, ends (and empty
   *  elements) before them. */
  private void balanceWhitespace() {
    for (int i = 1; i < myProduction.size() - 1; i++) {
      ProductionMarker item = myProduction.get(i);
      int previous = myProduction.get(i - 1).myLexemeIndex;
      int wsStart = Math.max(Math.min(item.myLexemeIndex, myLexemeCount), previous);
      while (wsStart > previous && isWhitespaceOrComment(myLexTypes[wsStart - 1])) wsStart--;
      int wsEnd = Math.max(Math.min(item.myLexemeIndex, myLexemeCount), previous);
      while (wsEnd < myLexemeCount && isWhitespaceOrComment(myLexTypes[wsEnd])) wsEnd++;
      boolean empty = item instanceof StartMarker && ((StartMarker)item).myDone.myLexemeIndex == item.myLexemeIndex;
      item.myLexemeIndex = item instanceof StartMarker && !empty ? wsEnd : wsStart;
    }
  }

  private void checkDone(@NotNull StartMarker marker, @Nullable Marker before) {
    if (marker.myDone != null) throw new IllegalStateException("Marker already done");
    int index = myProduction.lastIndexOf(marker);
    int end = before == null ? myProduction.size() : myProduction.lastIndexOf(before);
    if (index < 0 || end < index) throw new IllegalStateException("Marker dropped, rolled back, or after 'before'");
    for (int i = end - 1; i > index; i--) {
      ProductionMarker item = myProduction.get(i);
      if (item instanceof StartMarker && ((StartMarker)item).myDone == null) {
        throw new IllegalStateException("Another not done marker added after this one (offset " +
                                        myLexStarts[Math.min(item.myLexemeIndex, myLexemeCount)] + ")");
      }
    }
  }

  private abstract static class ProductionMarker {
    int myLexemeIndex;

    ProductionMarker(int lexemeIndex) {
      myLexemeIndex = lexemeIndex;
    }
  }

  private static class DoneMarker extends ProductionMarker {
    DoneMarker(int lexemeIndex) {
      super(lexemeIndex);
    }
  }

  private static class ErrorItem extends ProductionMarker {
    private final String myMessage;

    ErrorItem(int lexemeIndex, @NotNull String message) {
      super(lexemeIndex);
      myMessage = message;
    }
  }

  private class StartMarker extends ProductionMarker implements Marker {
    private IElementType myType;
    private DoneMarker myDone;
    private String myErrorMessage;
    private boolean myCollapse;

    StartMarker(int lexemeIndex) {
      super(lexemeIndex);
    }

    @NotNull
    @Override
    public Marker precede() {
      StartMarker marker = new StartMarker(myLexemeIndex);
      myProduction.add(myProduction.lastIndexOf(this), marker);
      return marker;
    }

    @Override
    public void drop() {
      myProduction.remove(myProduction.lastIndexOf(this));
      if (myDone != null) myProduction.remove(myDone);
    }

    @Override
    public void rollbackTo() {
      int index = myProduction.lastIndexOf(this);
      if (index < 0) throw new IllegalStateException("Marker already dropped or rolled back");
      myProduction.subList(index, myProduction.size()).clear();
      moveTo(myLexemeIndex);
    }

    @Override
    public void done(@NotNull IElementType type) {
      checkDone(this, null);
      myType = type;
      myDone = new DoneMarker(myCurrentLexeme);
      myProduction.add(myDone);
    }

    @Override
    public void error(@NotNull String message) {
      myErrorMessage = message;
      done(TokenType.ERROR_ELEMENT);
    }
  }
}
