// Stand-in for the IDE platform's PostfixTemplate: `expr.KEY` expanded at the caret.
package com.intellij.codeInsight.template.postfix.templates;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PostfixTemplate {
  private final String myKey;

  protected PostfixTemplate(@NotNull String name, @NotNull String key, @NotNull String example, @Nullable PostfixTemplateProvider provider) {
    // Keeps only the key; the platform also keeps name, example and provider.
    myKey = key;
  }

  @NotNull
  public String getKey() {
    return myKey;
  }

  public abstract boolean isApplicable(@NotNull PsiElement context, @NotNull Document document, int offset);

  public abstract void expand(@NotNull PsiElement context, @NotNull Editor editor);
}
