// Stand-in for the IDE platform's HighlightInfoType: a kind of highlight with its severity.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Only a severity here; the platform's highlight types also carry text attributes, such as
 * WRONG_REF's.
 */
public final class HighlightInfoType {
  public static final HighlightInfoType ERROR = new HighlightInfoType(HighlightSeverity.ERROR);
  public static final HighlightInfoType WRONG_REF = new HighlightInfoType(HighlightSeverity.ERROR);
  public static final HighlightInfoType INFORMATION = new HighlightInfoType(HighlightSeverity.INFORMATION);
  private final HighlightSeverity mySeverity;

  private HighlightInfoType(@NotNull HighlightSeverity severity) {
    mySeverity = severity;
  }

  @NotNull
  public HighlightSeverity getSeverity(@Nullable PsiElement element) {
    return mySeverity;
  }
}
