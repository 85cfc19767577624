// Stand-in for the IDE platform's Tokenizer: hands an element's text to a TokenConsumer.
package com.intellij.spellchecker.tokenizer;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public abstract class Tokenizer<T extends PsiElement> {
  public abstract void tokenize(@NotNull T element, @NotNull TokenConsumer consumer);
}
