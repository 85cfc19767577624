/*
 * Offers a "return" completion inside Go blocks that pre-fills a zero value for each declared
 * result of the enclosing function. For basic completion at an identifier, the provider finds the
 * nearest signature owner and flattens its result type into a list. getReturnValues turns each
 * entry into zero-value text. Picking the item deletes the typed text and starts a template whose
 * variables hold those values, so the user can tab through and replace them. Without a result
 * type, only the plain keyword provider runs.
 */
package com.selradex.completion;

import com.selradex.GoTypes;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.refactor.GoTemplate;
import com.selradex.util.GoZeroValue;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoReturnCompletionContributor extends CompletionContributor {
  /**
   * Supplies the bare "return" keyword entry and is shared by every invocation of the provider.
   */
  private static final GoKeywordCompletionProvider KEYWORD_COMPLETION_PROVIDER = 
      new GoKeywordCompletionProvider(35, "return");

  public GoReturnCompletionContributor() {
    // Fires only for basic completion on identifiers that the inside-block pattern accepts.
    extend(CompletionType.BASIC, GoKeywordCompletionContributor.insideBlockPattern(GoTypes.IDENTIFIER), new ReturnCompletionProvider());
  }

  @NotNull
  public static List<String> getReturnValues(@NotNull List<GoType> returnTypes) {
    // Holds one string per result type, in order, except that addIfNotNull drops zero values with
    // null text, so the list can be shorter than returnTypes.
    List<String> result = ContainerUtil.newSmartList();
    for (GoType t : returnTypes) {
      GoZeroValue zeroValue = GoZeroValue.of(t);
      String prefix = "";
      // pointers to structs and arrays get an address-of composite literal instead of nil
      if (t instanceof GoPointerType) {
        GoType unwrapped = GoTypeUtil.unwrapPointerAndParTypes(t);
        GoType underlyingUnwrapped = unwrapped.getUnderlyingType();
        // For a pointer to a struct type Point, t becomes Point with prefix "&", giving
        // "&Point{}". A pointer to any other type keeps its own zero value.
        if ((underlyingUnwrapped instanceof GoStructType) || (GoTypeUtil.isArray(underlyingUnwrapped))) {
          t = unwrapped;
          zeroValue = GoZeroValue.of(unwrapped);
          prefix = "&";
        }
      }
      // An empty literal is rendered as "T{}" for structs, using the type's source text, and as
      // "[n]E{}" for arrays. Anything else falls back to "nil".
      if (zeroValue == GoZeroValue.EMPTY_LITERAL) {
        GoType underlyingType = t.getUnderlyingType();
        if (underlyingType instanceof GoStructType) {
          result.add(prefix + t.getText() + "{}");
        }
        else if (GoTypeUtil.isArray(underlyingType)) {
          GoType elementType = ((GoArrayOrSliceType)underlyingType).getType();
          // A pointer to an array of 3 ints yields "&[3]int{}". A missing element type yields
          // "nil", and the prefix is dropped.
          String value = elementType != null ? String.format("%s[%d]%s{}", prefix, ((GoArrayOrSliceType)underlyingType).getLength(), elementType.getText()) : "nil";
          result.add(value);
        }
        else {
          result.add("nil");
        }
      }
      else {
        ContainerUtil.addIfNotNull(result, zeroValue.getText());
      }
    }
    return result;
  }

  private static class ReturnCompletionProvider extends CompletionProvider<CompletionParameters> {
    @Override
    protected void addCompletions(@NotNull CompletionParameters parameters,
                                  ProcessingContext context,
                                  @NotNull CompletionResultSet result) {
      PsiElement position = parameters.getPosition();
      GoSignatureOwner function = PsiTreeUtil.getParentOfType(position, GoSignatureOwner.class);
      GoType resultType = function != null ? function.getResultType() : null;
      // With no result type there are no values to fill in, so only the keyword entry is offered.
      if (resultType == null) {
        KEYWORD_COMPLETION_PROVIDER.addCompletions(parameters, context, result);
        return;
      }
      List<String> values = getReturnValues(GoTypeUtil.getListOfTypesFromTypeList(resultType));
      // With no values, the item built below reads just "return", so adding the keyword entry
      // would duplicate it.
      if (!values.isEmpty()) KEYWORD_COMPLETION_PROVIDER.addCompletions(parameters, context, result);
      String text = "return" + (values.isEmpty() ? "" : " ") + String.join(", ", values);
      LookupElementBuilder builder = LookupElementBuilder.create(text).withBoldness(true).withInsertHandler((ctx, item) -> {
        GoFile file = ObjectUtils.tryCast(ctx.getFile(), GoFile.class);
        if (file == null) return;
        Editor editor = ctx.getEditor();
        // Removes the inserted lookup text so the template, started at the same offset, writes the
        // whole statement.
        editor.getDocument().deleteString(ctx.getStartOffset(), ctx.getTailOffset());
        GoTemplate template = new GoTemplate(file);
        template.addTextSegment("return");
        for (int i = 0; i < values.size(); i++) {
          template.addTextSegment(i == 0 ? " " : ", ");
          // Each value becomes its own variable, VAR0, VAR1 and so on, prefilled with its
          // zero-value text and edited in order.
          template.addPrimaryVariable("VAR" + i, new ConstantNode(values.get(i)));
        }
        template.startTemplate(editor, ctx.getStartOffset(), "Insert return statement", null);
      });
      result.addElement(PrioritizedLookupElement.withPriority(builder, 35.0));
    }
  }
}
