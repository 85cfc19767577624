/*
 * Computes formatter Alignment objects that line up columns in Go code: trailing comments,
 * composite literal values, struct field types and tags, var/const types and assignment signs, and
 * the bodies of one-line functions. buildChildrenAlignmentMap picks a builder by parent element
 * kind. Each builder walks the matching direct children through processChildren with a callback
 * that holds the current Alignment in a Ref, replaces it when a group must break, and maps each
 * child to a GoChildrenAlignment subclass. The formatter then asks that object about each
 * grandchild through getAlignment or the void-block queries. Elements given the same Alignment
 * share a column, and a fresh Alignment starts a new column group.
 */
package com.selradex.formatter;

import com.selradex.GoTypes;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoElement;
import com.selradex.psi.GoFieldDeclaration;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionOrMethodDeclaration;
import com.selradex.psi.GoKey;
import com.selradex.psi.GoLiteralValue;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTag;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoValue;
import com.selradex.psi.GoVarOrConstDeclaration;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.GoVarOrConstSpec;
import com.intellij.formatting.Alignment;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.formatter.FormatterUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The base implementation answers null to every query, so a child with no specialised mapping gets
 * no alignment; subclasses override only the queries they need.
 */
class GoChildrenAlignment {
  /**
   * Opening tokens directly followed by a comment; that comment is kept out of the group formed by
   * the comments after it.
   */
  private static final TokenSet LEFT_BRACES_TOKEN_SET = TokenSet.create(GoTypes.LBRACE, GoTypes.LBRACK, GoTypes.LPAREN);

  @Nullable
  public Alignment getAlignment(@NotNull PsiElement e) {
    return null;
  }

  @Nullable
  public Alignment getVoidBlockAlignmentBefore(@NotNull PsiElement element) {
    return null;
  }

  @Nullable
  public Alignment getVoidBlockAlignmentAfter(@NotNull PsiElement element) {
    return null;
  }

  /**
   * Groups the end-of-line comments among element's direct children into shared alignments. A
   * comment that starts its own line is skipped and breaks the chain. A trailing comment joins the
   * previous trailing comment's group unless that one is more than one newline away, follows an
   * opening bracket, or is multiline. Literal values use a variant that also splits groups on key
   * length.
   */
  @NotNull
  public static Map<PsiElement, Alignment> buildCommentAlignmentMap(@NotNull PsiElement element, 
                                                                    @NotNull GoFormattingRules formattingRules) {
    PsiComment[] comments = PsiTreeUtil.getChildrenOfType(element, PsiComment.class);
    // getChildrenOfType can yield null when nothing matches; both cases give an empty map.
    if (comments == null || comments.length == 0) {
      return Collections.emptyMap();
    }
    if (element instanceof GoLiteralValue) {
      return buildLiteralCommentAlignmentMap(comments, formattingRules);
    }
    Map<PsiElement, Alignment> result = ContainerUtil.newHashMap();
    // alignment is set before the first put, because the first trailing comment always sees a null
    // prev.
    Alignment alignment = null;
    PsiComment prev = null;
    for (PsiComment c : comments) {
      if (GoFormatterUtil.isFirstElementOnLine(c)) {
        // Resetting prev makes the next trailing comment start a fresh group.
        prev = null;
        continue;
      }
      // Keep separatedWithSeveralLines before isAfterBracket: it is true for a null prev, so
      // isAfterBracket is never called with null.
      if (GoFormatterUtil.isFirstElementOnLine(prev) || separatedWithSeveralLines(prev, c) || isAfterBracket(prev) || 
          GoFormatterUtil.isMultiline(prev, formattingRules)) {
        alignment = Alignment.createAlignment(true);
      }
      result.put(c, alignment);
      prev = c;
    }
    return result;
  }

  /**
   * Same grouping as buildCommentAlignmentMap, plus a split when the key or value before the
   * comment differs too much in length from the one before the previous comment, judged by a
   * threshold built from the rules.
   */
  @NotNull
  private static Map<PsiElement, Alignment> buildLiteralCommentAlignmentMap(@NotNull PsiComment[] comments,
                                                                            @NotNull GoFormattingRules formattingRules) {
    Map<PsiElement, Alignment> result = ContainerUtil.newHashMap();
    Alignment alignment = null;
    Alignment prevAlignment = null;
    PsiComment prev = null;
    LengthThreshold threshold = LengthThreshold.create(formattingRules);
    for (PsiComment c : comments) {
      if (GoFormatterUtil.isFirstElementOnLine(c)) {
        prev = null;
        continue;
      }
      // Key or value of the element just before c, or null when c does not follow a pattern of
      // element and comma.
      PsiElement lengthElement = getCommentLineLengthElement(c);
      if (GoFormatterUtil.isFirstElementOnLine(prev) || separatedWithSeveralLines(prev, c) || isAfterBracket(prev) || 
          GoFormatterUtil.isMultiline(prev, formattingRules) || isBigLengthChange(lengthElement, prev, threshold)) {
        alignment = Alignment.createAlignment(true);
      }
      // A new group restarts length tracking, so the threshold only reflects lengths inside the
      // current group.
      if (alignment != prevAlignment) {
        threshold.reset();
      }
      if (lengthElement != null) {
        threshold.addLength(lengthElement.getTextLength());
      }
      result.put(c, alignment);
      prevAlignment = alignment;
      prev = c;
    }
    return result;
  }

  /**
   * Decides whether the current comment leaves the group. No current element never breaks, and a
   * missing previous element always breaks. A key compared with a value (different classes)
   * breaks; otherwise the threshold decides. For example, after a comment on a line with key a, a
   * comment on a line with key b compares lengths 1 and 1.
   */
  private static boolean isBigLengthChange(@Nullable PsiElement currentLengthElement, @Nullable PsiComment prevComment,
                                           @NotNull LengthThreshold threshold) {
    if (currentLengthElement == null) {
      return false;
    }
    PsiElement prevLengthElement = getCommentLineLengthElement(prevComment);
    if (prevLengthElement == null) {
      return true;
    }
    return prevLengthElement.getClass() != currentLengthElement.getClass() || 
           !isSmallLengthChange(prevLengthElement, currentLengthElement, threshold);
  }

  /**
   * Prefers the key, so keyed elements are compared by key length; unkeyed elements fall back to
   * the value.
   */
  @Nullable
  private static PsiElement getCommentLineLengthElement(@Nullable PsiComment comment) {
    GoElement element = findElementBefore(comment);
    if (element == null) {
      return null;
    }
    GoKey key = element.getKey();
    return key != null ? key : element.getValue();
  }

  /**
   * Accepts only the layout element, comma, comment with whitespace between them. The comment must
   * not open its line, the nearest non-whitespace sibling before it must be a comma, and the
   * sibling before that must be a GoElement; anything else gives null.
   */
  @Nullable
  private static GoElement findElementBefore(@Nullable PsiComment element) {
    if (GoFormatterUtil.isFirstElementOnLine(element)) {
      return null;
    }
    PsiElement prevElement = PsiTreeUtil.skipSiblingsBackward(element, PsiWhiteSpace.class);
    if (GoTypes.COMMA.equals(prevElement != null ? prevElement.getNode().getElementType() : null)) {
      return ObjectUtils.tryCast(PsiTreeUtil.skipSiblingsBackward(prevElement, PsiWhiteSpace.class), GoElement.class);
    }
    return null;
  }

  /**
   * Maps each direct child to the object that aligns that child's own children. Elements rejected
   * by needAlignmentForGrandChildren, or not one of the four handled kinds, get an empty map.
   */
  @NotNull
  public static Map<PsiElement, GoChildrenAlignment> buildChildrenAlignmentMap(@NotNull PsiElement e,
                                                                               @NotNull GoFormattingRules formattingRules) {
    if (!needAlignmentForGrandChildren(e)) {
      return Collections.emptyMap();
    }
    if (e instanceof GoVarOrConstDeclaration) {
      return buildVarOrConstAlignment((GoVarOrConstDeclaration)e, formattingRules);
    }
    if (e instanceof GoStructType) {
      return buildStructTypeAlignment((GoStructType)e, formattingRules);
    }
    if (e instanceof GoLiteralValue) {
      return buildLiteralValueAlignment((GoLiteralValue)e, formattingRules);
    }
    if (e instanceof GoFile) {
      return buildFileAlignment((GoFile)e, formattingRules);
    }
    return Collections.emptyMap();
  }

  /**
   * Aligns the bodies of consecutive single-line function declarations, so two one-line funcs on
   * adjacent lines get their brace blocks in one column. The first function, a blank line or a
   * preceding multiline function starts a new group; multiline functions get no entry.
   */
  @NotNull
  private static Map<PsiElement, GoChildrenAlignment> buildFileAlignment(@NotNull GoFile e, @NotNull GoFormattingRules rules) {
    Ref<Alignment> alignment = Ref.create();
    return processChildren(e, GoFunctionOrMethodDeclaration.class, rules, (child, multiline, prevChild, separatedWithSeveralLines) -> {
      if (separatedWithSeveralLines) {
        alignment.set(Alignment.createAlignment(true));
      }
      return multiline ? null : new GoBlockAlignment(alignment.get());
    });
  }

  @NotNull
  private static Map<PsiElement, GoChildrenAlignment> buildLiteralValueAlignment(@NotNull GoLiteralValue e,
                                                                                 @NotNull GoFormattingRules rules) {
    Ref<Alignment> alignment = Ref.create();
    LengthThreshold threshold = LengthThreshold.create(rules);
    PsiElement lbrace = e.getLbrace();
    return processChildren(e, GoElement.class, rules, (child, multiline, prevChild, separatedWithSeveralLines) -> {
      Alignment prevAlignment = alignment.get();
      GoKey currentKey = child.getKey();
      boolean prevChildOnSameLine = false;
      // A predecessor on the same line forces a new group. On a following line, the group
      // continues only if the key lengths are close.
      if (!separatedWithSeveralLines && prevChild != null) {
        if (GoFormatterUtil.countNewLinesBetween(prevChild, child) == 0) {
          alignment.set(Alignment.createAlignment(true));
          prevChildOnSameLine = true;
        } else {
          GoKey prevKey = prevChild.getKey();
          // isSmallLengthChange is false unless both keys exist, so each unkeyed element starts
          // its own group. An element whose predecessor sits on the opening brace's line also
          // starts a new group.
          if (!isSmallLengthChange(prevKey, currentKey, threshold) ||
              (lbrace != null && GoFormatterUtil.countNewLinesBetween(lbrace, prevChild) == 0)) {
            alignment.set(Alignment.createAlignment(true));
          }
        }
      } else {
        alignment.set(Alignment.createAlignment(true));
      }

      // Multiline elements and elements sharing a line with their predecessor get no alignment and
      // clear the length history.
      if (multiline || prevChildOnSameLine) {
        threshold.reset();
        return null;
      }
      if (alignment.get() != prevAlignment) {
        threshold.reset();
      }
      // The key length is recorded only after any reset, so a new group's history starts with its
      // own first key.
      if (currentKey != null) {
        threshold.addLength(currentKey.getTextLength());
      }
      return new GoValueAlignment(alignment.get());
    });
  }

  @NotNull
  private static Map<PsiElement, GoChildrenAlignment> buildStructTypeAlignment(@NotNull GoStructType e,
                                                                               @NotNull GoFormattingRules rules) {
    Ref<Alignment> typeAlignment = Ref.create();
    Ref<Alignment> tagAlignment = Ref.create();
    return processChildren(e, GoFieldDeclaration.class, rules, (child, multiline, prevChild, separatedWithSeveralLines) -> {
      // An embedded field (no type) without a tag ends the type column unless it and the current
      // field both carry a trailing comment.
      boolean prevEmbeddedStruct = embeddedStruct(prevChild);
      boolean prevFieldNoTag = prevChild != null && prevChild.getTag() == null;
      boolean resetTypeAlignment = prevEmbeddedStruct && prevFieldNoTag
        && (!hasCommentOnSameLine(prevChild, rules)
            || !hasCommentOnSameLine(child, rules));
      if (separatedWithSeveralLines || resetTypeAlignment) {
        typeAlignment.set(Alignment.createAlignment(true));
      }
      // The tag column restarts after a blank line, an embedded field or any untagged field.
      if (separatedWithSeveralLines || prevEmbeddedStruct || prevFieldNoTag) {
        tagAlignment.set(Alignment.createAlignment(true));
      }
      // An embedded field has no type, so its tag is placed in the type column.
      Alignment tagAlignmentToUse = embeddedStruct(child) ? typeAlignment.get() : tagAlignment.get();
      if (!multiline) {
        return new GoStructFieldAlignment(typeAlignment.get(), tagAlignmentToUse, false);
      }
      // A multiline field keeps alignment only when its type spans lines; that type is then
      // aligned through the void block before it, not directly.
      if (GoFormatterUtil.isMultiline(child.getType(), rules)) {
        return new GoStructFieldAlignment(typeAlignment.get(), tagAlignmentToUse, true);
      }
      return null;
    });
  }

  @NotNull
  private static Map<PsiElement, GoChildrenAlignment> buildVarOrConstAlignment(@NotNull GoVarOrConstDeclaration e,
                                                                               @NotNull GoFormattingRules rules) {
    Ref<Alignment> typeAlignment = Ref.create();
    Ref<Alignment> assignAlignment = Ref.create();
    return processChildren(e, GoVarOrConstSpec.class, rules, (child, multiline, prevChild, separatedWithSeveralLines) -> {
      if (separatedWithSeveralLines) {
        typeAlignment.set(Alignment.createAlignment(true));
        assignAlignment.set(Alignment.createAlignment(true));
      } else {
        // After a spec with no assignment sign the assign column restarts. For const specs the
        // type column restarts too, unless both specs have a trailing comment.
        boolean prevWithoutAssign = varOrConstWithoutAssign(prevChild);
        boolean resetConstAlignment = prevWithoutAssign && prevChild instanceof GoConstSpec &&
                                      (!hasCommentOnSameLine(prevChild, rules) || !hasCommentOnSameLine(child, rules));
        if (resetConstAlignment) {
          typeAlignment.set(Alignment.createAlignment(true));
        }
        if (prevWithoutAssign) {
          assignAlignment.set(Alignment.createAlignment(true));
        }
      }
      // Set when this spec has no type, so an empty block after its last name can stand in the
      // type column.
      GoVarOrConstDefinition voidTypeBlockPredecessor = getDefinitionToAlignType(child, rules);
      if (!multiline) {
        return new GoVarOrConstSpecAlignment(typeAlignment.get(), assignAlignment.get(), voidTypeBlockPredecessor);
      }
      // A multiline spec that continues a group keeps the type column, and keeps the assign column
      // only when its type is single-line. A multiline spec after a break, including the first
      // spec, gets nothing.
      if (!separatedWithSeveralLines) {
        boolean multilineType = GoFormatterUtil.isMultiline(child.getType(), rules);
        return new GoVarOrConstSpecAlignment(typeAlignment.get(), multilineType ? null : assignAlignment.get(), voidTypeBlockPredecessor);
      }
      return null;
    });
  }

  /**
   * Returns the spec's last name when the spec has no type and is followed by an assignment sign
   * or a trailing comment; an empty list or a last item that is not a definition gives null.
   */
  @Nullable
  private static GoVarOrConstDefinition getDefinitionToAlignType(@NotNull GoVarOrConstSpec spec, @NotNull GoFormattingRules rules) {
    List<?> definitionList = spec.getDefinitionList();
    GoVarOrConstDefinition definition = ObjectUtils.tryCast(ContainerUtil.getLastItem(definitionList), GoVarOrConstDefinition.class);
    if (definition != null) {
      ASTNode nextChild = FormatterUtil.getNextNonWhitespaceSibling(definition.getNode());
      boolean hasNotType = spec.getType() == null;
      boolean hasAssign = nextChild != null && nextChild.getElementType() == GoTypes.ASSIGN;
      if (hasNotType && (hasAssign || hasCommentOnSameLine(spec, rules))) {
        return definition;
      }
    }
    return null;
  }

  /**
   * Reports whether a comment appears among element's following siblings before any sibling that
   * GoFormatterUtil.isMultiline reports as multiline. A null element, or running out of siblings,
   * gives false.
   */
  private static boolean hasCommentOnSameLine(@Nullable PsiElement element, @NotNull GoFormattingRules formattingRules) {
    for (PsiElement next = element != null ? element.getNextSibling() : null; next != null; next = next.getNextSibling()) {
      if (GoFormatterUtil.isMultiline(next, formattingRules)) return false;
      if (next instanceof PsiComment) return true;
    }
    return false;
  }

  /**
   * Callback used by processChildren; a null result leaves the child out of the map.
   */
  private interface ChildProcessor<T extends PsiElement> {
    @Nullable
    GoChildrenAlignment accept(@NotNull T child, boolean multiline, @Nullable T prevChild, boolean separatedWithSeveralLines);
  }

  private static boolean varOrConstWithoutAssign(@Nullable PsiElement e) {
    return e instanceof GoVarOrConstSpec && ((GoVarOrConstSpec)e).getAssign() == null;
  }

  /**
   * A field declaration without a type is treated as an embedded field.
   */
  private static boolean embeddedStruct(@Nullable PsiElement e) {
    return e instanceof GoFieldDeclaration && ((GoFieldDeclaration)e).getType() == null;
  }

  /**
   * Adjacent lines have one newline between them, so the result is false; a blank line gives two,
   * so true. A null prevChild counts as separated.
   */
  private static boolean separatedWithSeveralLines(@Nullable PsiElement prevChild, @NotNull PsiElement child) {
    return prevChild == null || GoFormatterUtil.countNewLinesBetween(prevChild, child) > 1;
  }

  private static boolean isAfterBracket(@NotNull PsiElement element) {
    ASTNode prev = FormatterUtil.getPreviousNonWhitespaceLeaf(element.getNode());
    return prev != null && LEFT_BRACES_TOKEN_SET.contains(prev.getElementType());
  }

  /**
   * Function declarations are excluded from top-level declarations; files, literal values and
   * struct types always pass.
   */
  private static boolean needAlignmentForGrandChildren(@NotNull PsiElement e) {
    return e instanceof GoTopLevelDeclaration && !(e instanceof GoFunctionOrMethodDeclaration) || 
           e instanceof GoLiteralValue || e instanceof GoFile || e instanceof GoStructType;
  }

  /**
   * Visits only the direct children that are instances of childClass, in order, giving the
   * processor each child, its multiline flag, the previous single-line match and whether a blank
   * line or group start precedes it.
   */
  @NotNull
  private static <T extends PsiElement> Map<PsiElement, GoChildrenAlignment> processChildren(
    @NotNull PsiElement element, 
    @NotNull Class<T> childClass, 
    @NotNull GoFormattingRules formattingRules,
    @NotNull ChildProcessor<T> processor) {
    Map<PsiElement, GoChildrenAlignment> result = ContainerUtil.newHashMap();
    T prev = null;
    for (PsiElement child : element.getChildren()) {
      if (childClass.isInstance(child)) {
        // True for the first matching child and after a blank line, because more than one newline
        // is needed.
        boolean separatedWithSeveralLines = separatedWithSeveralLines(prev, child);
        boolean multiline = GoFormatterUtil.isMultiline(child, formattingRules);
        GoChildrenAlignment alignment = processor.accept(childClass.cast(child), multiline, prev, separatedWithSeveralLines);
        ContainerUtil.putIfNotNull(child, alignment, result);
        // Clearing prev after a multiline child makes the next child count as separated, so no
        // group spans a multiline child.
        prev = multiline ? null : childClass.cast(child);
      }
    }
    return result;
  }

  /**
   * False when either element is missing, so a missing key always counts as a big change.
   */
  private static boolean isSmallLengthChange(@Nullable PsiElement element1, @Nullable PsiElement element2, 
                                             @NotNull LengthThreshold threshold) {
    return element1 != null && element2 != null && !threshold.isBigLengthChange(element1.getTextLength(), element2.getTextLength());
  }

  /**
   * Gives one shared alignment to grandchildren of a single class and null to all others.
   */
  static class GoSingleColumnAlignment<T extends PsiElement> extends GoChildrenAlignment {
    final Alignment myAlignment;
    private final Class<T> myClass;

    GoSingleColumnAlignment(@NotNull Class<T> elementClass, @Nullable Alignment alignment) {
      myClass = elementClass;
      myAlignment = alignment;
    }

    @Nullable
    @Override
    public Alignment getAlignment(@NotNull PsiElement e) {
      return myClass.isInstance(e) ? myAlignment : null;
    }
  }

  static class GoValueAlignment extends GoSingleColumnAlignment<GoValue> {
    GoValueAlignment(@Nullable Alignment alignment) {
      super(GoValue.class, alignment);
    }
  }

  static class GoBlockAlignment extends GoSingleColumnAlignment<GoBlock> {
    GoBlockAlignment(@Nullable Alignment alignment) {
      super(GoBlock.class, alignment);
    }
  }

  /**
   * Aligns a field's type and tag. For a multiline type, direct alignment is switched off and the
   * type column is applied through the void block before the type.
   */
  static class GoStructFieldAlignment extends GoChildrenAlignment {
    private final Alignment myTypeAlignment;
    private final Alignment myTagAlignment;
    private final boolean myMultilineType;

    GoStructFieldAlignment(@Nullable Alignment typeAlignment, @Nullable Alignment tagAlignment, boolean multilineType) {
      myTypeAlignment = typeAlignment;
      myTagAlignment = tagAlignment;
      myMultilineType = multilineType;
    }

    @Nullable
    @Override
    public Alignment getAlignment(@NotNull PsiElement e) {
      if (myMultilineType) return null;
      if (e instanceof GoType) {
        return myTypeAlignment;
      }
      if (e instanceof GoTag) {
        return myTagAlignment;
      }
      return null;
    }

    @Nullable
    @Override
    public Alignment getVoidBlockAlignmentBefore(@NotNull PsiElement element) {
      return myMultilineType && element instanceof GoType ? myTypeAlignment : null;
    }
  }

  /**
   * Aligns a spec's type and assignment sign, and remembers the name after which an empty block
   * takes the type column.
   */
  static class GoVarOrConstSpecAlignment extends GoChildrenAlignment {
    private final Alignment myTypeAlignment;
    private final Alignment myAssignAlignment;
    private final PsiElement myVoidTypeBlockPredecessor;

    GoVarOrConstSpecAlignment(@Nullable Alignment typeAlignment, @Nullable Alignment assignAlignment,
                              @Nullable PsiElement voidTypeBlockPredecessor) {
      myTypeAlignment = typeAlignment;
      myAssignAlignment = assignAlignment;
      myVoidTypeBlockPredecessor = voidTypeBlockPredecessor;
    }

    @Override
    @Nullable
    public Alignment getAlignment(@NotNull PsiElement e) {
      if (e instanceof GoType) {
        return myTypeAlignment;
      }
      if (isAssign(e)) {
        return myAssignAlignment;
      }
      return null;
    }

    /**
     * Gives the type alignment to the empty block after the remembered last name, so an untyped
     * spec still reserves the type column.
     */
    @Nullable
    @Override
    public Alignment getVoidBlockAlignmentAfter(@NotNull PsiElement element) {
      return element == myVoidTypeBlockPredecessor ? myTypeAlignment : null;
    }

    /**
     * An element without an AST node is never treated as an assignment sign.
     */
    private static boolean isAssign(@NotNull PsiElement e) {
      ASTNode node = e.getNode();
      IElementType type = node == null ? null : node.getElementType();
      return type == GoTypes.ASSIGN;
    }
  }
}
