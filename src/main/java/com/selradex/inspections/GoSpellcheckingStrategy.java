/*
 * Picks spellcheck tokenizers for Go leaf elements. String literals outside import specs are split
 * into words: raw strings as plain text and interpreted strings through an escape-aware tokenizer.
 * When a string is an argument of a call that the print inspection treats as print-like under both
 * checked settings, it goes to the default tokenizer instead. Import paths and any other element
 * also get the default tokenizer.
 */
package com.selradex.inspections;

import com.selradex.GoLanguage;
import com.selradex.GoTypes;
import com.selradex.psi.GoArgumentList;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.impl.GoPsiUtil;
import com.intellij.codeInsight.CodeInsightUtilCore;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spellchecker.inspections.PlainTextSplitter;
import com.intellij.spellchecker.tokenizer.EscapeSequenceTokenizer;
import com.intellij.spellchecker.tokenizer.SpellcheckingStrategy;
import com.intellij.spellchecker.tokenizer.TokenConsumer;
import com.intellij.spellchecker.tokenizer.Tokenizer;

import org.jetbrains.annotations.NotNull;

/**
 * Registered per language; it only applies to elements whose language is Go.
 */
public class GoSpellcheckingStrategy extends SpellcheckingStrategy {
  private static final Tokenizer STRING_TOKENIZER = new StringTokenizer();

  public boolean isMyContext(@NotNull PsiElement element) {
    return GoLanguage.INSTANCE.is(element.getLanguage());
  }

  @NotNull
  @Override
  public Tokenizer getTokenizer(@NotNull PsiElement e) {
    IElementType elementType = e instanceof LeafPsiElement ? ((LeafPsiElement)e).getElementType() : null;
    // Import specs are checked before any other test, so an import path string never reaches the
    // text or string tokenizers.
    return elementType == GoTypes.RAW_STRING && !inImportSpec(e)
           ? isFormattedPrintArgument(e) ? super.getTokenizer(e) : TEXT_TOKENIZER
           : elementType == GoTypes.STRING && !inImportSpec(e)
             ? isFormattedPrintArgument(e) ? super.getTokenizer(e) : STRING_TOKENIZER
             : super.getTokenizer(e);
  }

  private static boolean isFormattedPrintArgument(PsiElement e) {
    PsiElement parent = e.getParent();
    if (!(parent instanceof GoStringLiteral)) {
      return false;
    }
    // The nearest enclosing argument list is used, so a string nested deeper inside an argument
    // expression still counts when that list belongs to a call.
    PsiElement argList = PsiTreeUtil.getParentOfType(parent, GoArgumentList.class);
    PsiElement maybeCallExpr = argList != null ? argList.getParent() : null;
    GoReferenceExpression referenceExpression = maybeCallExpr instanceof GoCallExpr 
                                                ? GoPsiUtil.getCallReference((GoExpression)maybeCallExpr) 
                                                : null;
    // The call must be reported as print-like both with the first flag set and with it cleared; a
    // missing reference falls through to the print inspection's own handling.
    return GoPrintFunctionsInspection.isPrintLikeFunction(referenceExpression, true, true, false) && 
           GoPrintFunctionsInspection.isPrintLikeFunction(referenceExpression, false, true, false);
  }

  private static boolean inImportSpec(@NotNull PsiElement e) {
    PsiElement parent = e.getParent();
    // Matches only the chain leaf, then string literal, then import spec, which is how an import
    // path appears.
    PsiElement grandParent = parent instanceof GoStringLiteral ? parent.getParent() : null;
    return grandParent instanceof GoImportSpec;
  }

  private static class StringTokenizer extends EscapeSequenceTokenizer<PsiElement> {
    @Override
    public void tokenize(@NotNull PsiElement element, TokenConsumer consumer) {
      PsiElement parent = element.getParent();
      InjectedLanguageManager manager = InjectedLanguageManager.getInstance(element.getProject());
      // Strings that carry injected language fragments are left to the injected language and
      // produce no tokens here.
      if (manager.getInjectedPsiFiles(parent) != null) {
        return;
      }
      String text = element.getText();
      // Escaped text is unescaped first, and the offsets array maps each unescaped character back
      // to its place in the source, so reported word ranges line up with the original text; it has
      // one extra slot for the end position.
      if (text.contains("\\")) {
        StringBuilder unescapedText = new StringBuilder();
        int[] offsets = new int[text.length() + 1];
        CodeInsightUtilCore.parseStringCharacters(text, unescapedText, offsets);
        processTextWithOffsets(element, consumer, unescapedText, offsets, 0);
      }
      else {
        // Without backslashes the raw text is passed as one token covering the whole element, and
        // the plain-text splitter divides it into words.
        final TextRange range = TextRange.create(0, element.getTextLength());
        consumer.consumeToken(element, text, false, 0, range, PlainTextSplitter.getInstance());
      }
    }
  }
}
