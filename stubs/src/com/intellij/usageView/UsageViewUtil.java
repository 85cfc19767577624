// Stand-in for the IDE platform's UsageViewUtil: an element's kind from its find usages provider.
package com.intellij.usageView;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class UsageViewUtil {
  private static final LanguageExtension<FindUsagesProvider> PROVIDERS = new LanguageExtension<>("com.intellij.lang.findUsagesProvider");

  @NotNull
  public static String getType(@NotNull PsiElement element) {
    FindUsagesProvider provider = PROVIDERS.forLanguage(element.getLanguage());
    return provider != null ? provider.getType(element) : "";
  }
}
