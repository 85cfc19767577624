/*
 * Offers completion entries for Go struct, map, slice, array and func literals, and on acceptance
 * expands the chosen one into an inline template. The constructor registers one
 * LiteralCompletionProvider per literal kind, and each provider asks its LiteralCompletion
 * strategy for a single CompletionItem. That item is built around the expected type at the caret
 * when one of the right kind is found, or otherwise around a plain string key. The item's lookup
 * object becomes the lookup element's object. The insert handler then builds a typed GoTemplate
 * from that PSI type, or falls back to a named live template derived from the string key.
 */
package com.selradex.completion;

import com.selradex.GoTypes;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoDeferStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoGoStatement;
import com.selradex.psi.GoLeftHandExprList;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.refactor.GoTemplate;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.openapi.util.TextRange;
import com.intellij.patterns.ElementPattern;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.patterns.PsiElementPattern;
import com.intellij.patterns.StandardPatterns;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoLiteralCompletionContributor extends CompletionContributor {
  /**
   * Anchors the template at the lookup's start offset and passes the span of the just-inserted
   * lookup text, from start offset to tail offset, as the template's edit selection.
   */
  private static void startInlineTemplate(@NotNull InsertionContext context, @NotNull GoTemplate template) {
    int offset = context.getStartOffset();
    TextRange editSelection = new TextRange(offset, context.getTailOffset());
    template.startTemplate(context.getEditor(), offset, "Completion for go literals", editSelection);
  }

  /**
   * Adapts one LiteralCompletion strategy to the platform provider API; each invocation adds at
   * most one lookup element.
   */
  private static class LiteralCompletionProvider extends CompletionProvider<CompletionParameters> {
    @NotNull
    private final LiteralCompletion myCompletion;

    LiteralCompletionProvider(@NotNull LiteralCompletion completion) {
      myCompletion = completion;
    }

    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters, ProcessingContext context, @NotNull CompletionResultSet result) {
      // When prevDot reports a dot before the position's parent, as in a selector like pkg.x, no
      // literal is offered.
      if (GoPsiImplUtil.prevDot(parameters.getPosition().getParent())) {
        return;
      }

      CompletionItem completionItem = myCompletion.getCompletionItem(parameters, parameters.getPosition());
      // In smart completion this admits only items backed by an expected GoType (see
      // isSuitableFor); other completion types admit every item unless a subclass narrows it.
      if (completionItem.isSuitableFor(parameters.getCompletionType())) {
        Object lookupObject = completionItem.getLookupObject();
        // The expected type handed to the presentation is the lookup object when that is a GoType,
        // and null when it is a string key.
        String presentation = completionItem.getPresentationText(parameters.getPosition(), ObjectUtils.tryCast(lookupObject, GoType.class));

        LookupElementBuilder builder = LookupElementBuilder.create(lookupObject, completionItem.getLookupString())
          .withTailText(presentation, true).bold().withInsertHandler(myCompletion.getInsertHandler());
        // Worked example: a struct item built from an expected struct type gets 35 + 4 = 39, while
        // the bare "struct" keyword item stays at 35.
        int priority = 35;
        // items built from an expected type rank higher
        if (lookupObject instanceof GoType) priority += 4;

        result.addElement(PrioritizedLookupElement.withPriority(builder, priority));
      }
    }
  }

  /**
   * Holds either an expected GoType or a String key as its lookup object; LiteralInsertHandler
   * later reuses a String key to form the fallback template id.
   */
  private static class CompletionItem {
    @NotNull private final Object myLookupObject;
    @NotNull private final String myLookupString;
    @Nullable private final String myPresentationText;

    CompletionItem(@NotNull Object lookupObject, @NotNull String lookupString, @Nullable String presentationText) {
      myLookupObject = lookupObject;
      myLookupString = lookupString;
      myPresentationText = presentationText;
    }

    @NotNull
    Object getLookupObject() {
      return myLookupObject;
    }

    @NotNull
    String getLookupString() {
      return myLookupString;
    }

    @Nullable
    String getPresentationText(@NotNull PsiElement position, @Nullable GoType expectedType) {
      return myPresentationText;
    }

    boolean isSuitableFor(@NotNull CompletionType completionType) {
      return completionType != CompletionType.SMART || myLookupObject instanceof GoType;
    }
  }

  /**
   * One strategy per literal kind; myTypeClass selects which expected types count as a match for
   * this kind.
   */
  private abstract static class LiteralCompletion {
    protected final Class<? extends GoType> myTypeClass;

    public LiteralCompletion(@NotNull Class<? extends GoType> typeClass) {
      myTypeClass = typeClass;
    }

    @NotNull
    abstract CompletionItem getCompletionItem(@NotNull CompletionParameters parameters, @NotNull PsiElement position);

    @NotNull
    abstract InsertHandler<LookupElement> getInsertHandler();

    @Nullable
    protected GoType findExpectedType(@NotNull CompletionParameters parameters) {
      if (parameters.getOriginalFile() instanceof GoFile) {
        GoExpression expr = PsiTreeUtil.getParentOfType(parameters.getPosition(), GoExpression.class);
        if (expr != null) {
          return ContainerUtil.findInstance(ContainerUtil.map(GoTypeUtil.getExpectedTypes(expr).getTypes(), type -> type.getUnderlyingType()),
                                            myTypeClass);
        }
      }

      return null;
    }
  }

  private static class StructLiteralCompletion extends LiteralCompletion {
    public StructLiteralCompletion() {
      super(GoStructType.class);
    }

    @NotNull
    @Override
    CompletionItem getCompletionItem(@NotNull CompletionParameters parameters, @NotNull PsiElement position) {
      // Without an expected struct type the lookup object falls back to the key "struct"; the tail
      // text is always " {...}{}".
      return new CompletionItem(ObjectUtils.notNull(findExpectedType(parameters), "struct"), "struct", " {...}{}");
    }

    @NotNull
    @Override
    InsertHandler<LookupElement> getInsertHandler() {
      return StructLiteralInsertHandler.INSTANCE;
    }
  }

  private static class FuncLiteralCompletion extends LiteralCompletion {
    public FuncLiteralCompletion() {
      super(GoFunctionType.class);
    }

    @NotNull
    @Override
    CompletionItem getCompletionItem(@NotNull CompletionParameters parameters, @NotNull PsiElement position) {
      // Computed once and captured by the anonymous item below, so the lookup key, suitability and
      // presentation all agree on the same answer.
      final boolean insideGoOrDefer = insideGoOrDeferStatements().accepts(parameters.getPosition());

      // With no expected func type, the key is "func_call" inside go or defer, which makes the
      // fallback template id go_lang_anonymous_func_call; elsewhere it is "func".
      Object lookupObject = ObjectUtils.notNull(findExpectedType(parameters), insideGoOrDefer ? "func_call" : "func");

      return new CompletionItem(lookupObject, "func", null) {
        @Override
        boolean isSuitableFor(@NotNull CompletionType completionType) {
          // Inside go or defer the item appears even in smart completion, where no expected type
          // is required.
          return super.isSuitableFor(completionType) || insideGoOrDefer;
        }

        @NotNull
        @Override
        String getPresentationText(@NotNull PsiElement position, @Nullable GoType expectedType) {
          if (insideGoOrDefer) {
            return "() {...}()";
          }
          else {
            // Strips the first "func" from the type's text, so a text of "func(x int) error" gives
            // the tail "(x int) error {...}".
            return GoPsiImplUtil.getPresentationText(expectedType).replaceFirst("func", "") + " {...}";
          }
        }
      };
    }

    @NotNull
    @Override
    InsertHandler<LookupElement> getInsertHandler() {
      return FuncLiteralInsertHandler.INSTANCE;
    }
  }

  private static class MapLiteralCompletion extends LiteralCompletion {
    public MapLiteralCompletion() {
      super(GoMapType.class);
    }

    @NotNull
    @Override
    CompletionItem getCompletionItem(@NotNull CompletionParameters parameters, @NotNull PsiElement position) {
      GoType expectedType = findExpectedType(parameters);
      // Strips the first "map" from the type's text, so "map[string]int" gives the tail
      // "[string]int{...}".
      String presentation = GoPsiImplUtil.getPresentationText(expectedType).replaceFirst("map", "") + "{...}";
      return new CompletionItem(ObjectUtils.notNull(expectedType, "map"), "map", presentation);
    }

    @NotNull
    @Override
    InsertHandler<LookupElement> getInsertHandler() {
      return MapLiteralInsertHandler.INSTANCE;
    }
  }

  private static class SliceLiteralCompletion extends LiteralCompletion {
    public SliceLiteralCompletion() {
      super(GoArrayOrSliceType.class);
    }

    @NotNull
    @Override
    CompletionItem getCompletionItem(@NotNull CompletionParameters parameters, @NotNull PsiElement position) {
      GoArrayOrSliceType expected = ObjectUtils.tryCast(findExpectedType(parameters), GoArrayOrSliceType.class);
      String presentation = GoPsiImplUtil.getPresentationText(expected) + "{...}";
      // Slice and array share GoArrayOrSliceType, so isArray decides which of the two items
      // carries the expected type. Here an array type, or no expected type at all, leaves the key
      // "slice", and that item is then hidden in smart completion.
      return new CompletionItem(ObjectUtils.notNull(!GoTypeUtil.isArray(expected) ? expected : null, "slice"), "slice", presentation);
    }

    @NotNull
    @Override
    InsertHandler<LookupElement> getInsertHandler() {
      return ArrayOrSliceLiteralInsertHandler.INSTANCE;
    }
  }

  private static class ArrayLiteralCompletion extends LiteralCompletion {
    public ArrayLiteralCompletion() {
      super(GoArrayOrSliceType.class);
    }

    @NotNull
    @Override
    CompletionItem getCompletionItem(@NotNull CompletionParameters parameters, @NotNull PsiElement position) {
      GoArrayOrSliceType expected = ObjectUtils.tryCast(findExpectedType(parameters), GoArrayOrSliceType.class);
      String presentation = GoPsiImplUtil.getPresentationText(expected) + "{...}";
      // Mirror of the slice case: only an array type is kept, and a slice type or no type leaves
      // the key "array".
      return new CompletionItem(ObjectUtils.notNull(GoTypeUtil.isArray(expected) ? expected : null, "array"), "array", presentation);
    }

    @NotNull
    @Override
    InsertHandler<LookupElement> getInsertHandler() {
      return ArrayOrSliceLiteralInsertHandler.INSTANCE;
    }
  }

  /**
   * Base handler: a subclass first tries typed expansion from the lookup's PSI element, and if it
   * declines, or there is no valid element, a named live template is run instead.
   */
  private static class LiteralInsertHandler implements InsertHandler<LookupElement> {
    @Override
    public void handleInsert(InsertionContext context, LookupElement item) {
      // For elements created from a PSI object this is the expected type; for string keys it is
      // null, so those go straight to the fallback.
      PsiElement element = item.getPsiElement();
      if (element != null && element.isValid() && handleInsert(context, element)) {
        return;
      }

      // no typed handling possible: fall back to the generic live template
      Object object = item.getObject();
      // The id comes from the String key, e.g. go_lang_anonymous_struct. When a typed item is
      // declined (such as a func type with no signature), the lookup string is used instead, e.g.
      // go_lang_anonymous_func.
      String templateId = "go_lang_anonymous_" + (object instanceof String ? (String)object : item.getLookupString());
      GoKeywordCompletionProvider.runTemplateBasedInsertHandler(templateId, context);
    }

    /**
     * Default declines, so the base handler always takes the template fallback.
     */
    protected boolean handleInsert(InsertionContext context, @NotNull PsiElement element) {
      return false;
    }
  }

  private static class StructLiteralInsertHandler extends LiteralInsertHandler {
    /**
     * Holds no state, so a single shared instance serves every item of this kind.
     */
    private static final StructLiteralInsertHandler INSTANCE = new StructLiteralInsertHandler();

    private StructLiteralInsertHandler() {
    }

    @Override
    protected boolean handleInsert(InsertionContext context, @NotNull PsiElement element) {
      // An element that is not a struct type returns false, which sends the base handler to the
      // fallback template.
      GoStructType expected = ObjectUtils.tryCast(element, GoStructType.class);
      if (expected == null) return false;
      GoTemplate template = new GoTemplate((GoFile)context.getFile());
      template.setupStruct(expected);
      startInlineTemplate(context, template);
      return true;
    }
  }

  private static class FuncLiteralInsertHandler extends LiteralInsertHandler {
    private static final FuncLiteralInsertHandler INSTANCE = new FuncLiteralInsertHandler();

    private FuncLiteralInsertHandler() {
    }

    @Override
    protected boolean handleInsert(InsertionContext context, @NotNull PsiElement element) {
      GoFunctionType expected = ObjectUtils.tryCast(element, GoFunctionType.class);
      // A function type without a signature cannot be expanded field by field, so it also falls
      // back.
      GoSignature signature = expected != null ? expected.getSignature() : null;
      if (signature == null) return false;

      GoTemplate template = new GoTemplate((GoFile)context.getFile());
      // Segments are appended in order: the keyword, the signature, a space, then braces with the
      // end variable between them, so editing finishes inside the body.
      template.addTextSegment("func");
      template.setupSignature(signature, false);
      template.addTextSegment(" ");

      template.setupBracesWithEndVariableBetween();
      startInlineTemplate(context, template);
      return true;
    }
  }

  private static class MapLiteralInsertHandler extends LiteralInsertHandler {
    private static final MapLiteralInsertHandler INSTANCE = new MapLiteralInsertHandler();

    private MapLiteralInsertHandler() {
    }

    @Override
    protected boolean handleInsert(InsertionContext context, @NotNull PsiElement element) {
      // A non-map element declines and leads to the fallback template.
      GoMapType expected = ObjectUtils.tryCast(element, GoMapType.class);
      if (expected == null) return false;
      GoTemplate template = new GoTemplate((GoFile)context.getFile());
      template.setupMapLiteral(expected);
      startInlineTemplate(context, template);
      return true;
    }
  }

  private static class ArrayOrSliceLiteralInsertHandler extends LiteralInsertHandler {
    private static final ArrayOrSliceLiteralInsertHandler INSTANCE = new ArrayOrSliceLiteralInsertHandler();

    private ArrayOrSliceLiteralInsertHandler() {
    }

    @Override
    protected boolean handleInsert(InsertionContext context, @NotNull PsiElement element) {
      // Used by both slice and array items; a non-array/slice element declines and leads to the
      // fallback template.
      GoArrayOrSliceType expected = ObjectUtils.tryCast(element, GoArrayOrSliceType.class);
      if (expected == null) return false;
      GoTemplate template = new GoTemplate((GoFile)context.getFile());
      template.setupArrayOrSliceLiteral(expected);
      startInlineTemplate(context, template);
      return true;
    }
  }

  /**
   * Matches an identifier whose parent expression sits directly under a go or defer statement,
   * e.g. while typing `go f` or `defer f`.
   */
  private static PsiElementPattern.Capture<PsiElement> insideGoOrDeferStatements() {
    return PlatformPatterns.psiElement(GoTypes.IDENTIFIER)
      .withParent(PlatformPatterns.psiElement(GoExpression.class)
                    .withParent(StandardPatterns.or(PlatformPatterns.psiElement(GoDeferStatement.class),
                                                    PlatformPatterns.psiElement(GoGoStatement.class))));
  }

  /**
   * Matches reference-expression positions whose enclosing GoReferenceExpression has as its parent
   * an argument list or any element that is not a left-hand expression list, which keeps func
   * literals off the left side of an assignment.
   */
  private static ElementPattern<? extends PsiElement> anonymousFunction() {
    ElementPattern<? extends PsiElement> referenceExpressionPattern = GoKeywordCompletionContributor.referenceExpression();
    ElementPattern<? extends PsiElement> notInLeftHandPattern = StandardPatterns.not(PlatformPatterns.psiElement(GoLeftHandExprList.class));
    return StandardPatterns.and(
      referenceExpressionPattern,
      PlatformPatterns.psiElement().withParent(
        PlatformPatterns.psiElement(GoReferenceExpression.class)
          .withParent(StandardPatterns.or(PlatformPatterns.psiElement(GoArgumentList.class), notInLeftHandPattern))));
  }

  /**
   * Passing null as the completion type registers each provider for every completion type;
   * smart-completion filtering is left to CompletionItem.isSuitableFor. The four composite-literal
   * kinds share the reference-expression pattern, while func has its own wider pattern.
   */
  public GoLiteralCompletionContributor() {
    extend(null, GoKeywordCompletionContributor.referenceExpression(), new LiteralCompletionProvider(new StructLiteralCompletion()));
    extend(null, GoKeywordCompletionContributor.referenceExpression(), new LiteralCompletionProvider(new MapLiteralCompletion()));
    extend(null, GoKeywordCompletionContributor.referenceExpression(), new LiteralCompletionProvider(new SliceLiteralCompletion()));
    extend(null, GoKeywordCompletionContributor.referenceExpression(), new LiteralCompletionProvider(new ArrayLiteralCompletion()));

    extend(null, StandardPatterns.or(insideGoOrDeferStatements(), anonymousFunction()), new LiteralCompletionProvider(new FuncLiteralCompletion()));
  }
}
