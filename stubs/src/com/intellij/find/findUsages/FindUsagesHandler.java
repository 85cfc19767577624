// Stand-in for the IDE platform's FindUsagesHandler: searches the references to its primary elements.
package com.intellij.find.findUsages;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.Processor;

import org.jetbrains.annotations.NotNull;

public class FindUsagesHandler {
  /** The handler of a cancelled search. */
  public static final FindUsagesHandler NULL_HANDLER = new FindUsagesHandler();
  private final PsiElement myPsiElement;

  private FindUsagesHandler() {
    myPsiElement = null;
  }

  public FindUsagesHandler(@NotNull PsiElement element) {
    myPsiElement = element;
  }

  @NotNull
  public final PsiElement getPsiElement() {
    return myPsiElement;
  }

  @NotNull
  public PsiElement[] getPrimaryElements() {
    return new PsiElement[]{myPsiElement};
  }

  /**
   * This stub takes no FindUsagesOptions and only runs ReferencesSearch; the platform handler
   * applies the options' scope and search kinds.
   */
  public boolean processElementUsages(@NotNull PsiElement element, @NotNull Processor<? super UsageInfo> processor) {
    for (PsiReference reference : ReferencesSearch.search(element).findAll()) {
      if (!processor.process(new UsageInfo(reference))) return false;
    }
    return true;
  }
}
