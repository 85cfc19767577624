// Stand-in for the IDE platform's LineMarkerInfo: a gutter icon on an element, with its tooltip.
package com.intellij.codeInsight.daemon;

import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LineMarkerInfo<T extends PsiElement> {
  private final T myElement;
  private final TextRange myRange;
  private final Function<? super T, String> myTooltipProvider;

  /**
   * Icon, pass, navigation handler and alignment are dropped; the platform keeps them for the
   * gutter icon and clicks.
   */
  public LineMarkerInfo(@NotNull T element, @NotNull TextRange range, @Nullable Icon icon, int updatePass,
                        @Nullable Function<? super T, String> tooltipProvider, @Nullable GutterIconNavigationHandler<T> navHandler,
                        @NotNull GutterIconRenderer.Alignment alignment) {
    myElement = element;
    myRange = range;
    myTooltipProvider = tooltipProvider;
  }

  @NotNull
  public TextRange getRange() {
    return myRange;
  }

  @Nullable
  public String getLineMarkerTooltip() {
    return myTooltipProvider != null ? myTooltipProvider.fun(myElement) : null;
  }
}
