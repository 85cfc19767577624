// Stand-in for the IDE platform's BaseUsageViewDescriptor (no usage view here).
package com.intellij.usageView;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class BaseUsageViewDescriptor implements UsageViewDescriptor {
  public BaseUsageViewDescriptor(@NotNull PsiElement... elements) {
  }
}
