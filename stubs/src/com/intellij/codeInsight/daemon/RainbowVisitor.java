// Stand-in for the IDE platform's RainbowVisitor: each name gets its own colour index in its context, the same name in
// the same context the same colour.
package com.intellij.codeInsight.daemon;

import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.codeInsight.daemon.impl.HighlightVisitor;
import com.intellij.codeInsight.daemon.impl.analysis.HighlightInfoHolder;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RainbowVisitor implements HighlightVisitor {
  private static final int COLORS = 5;
  private final Map<PsiElement, Map<String, Integer>> myColors = new HashMap<>();
  private HighlightInfoHolder myHolder;

  @Override
  public boolean analyze(@NotNull PsiFile file, boolean updateWholeFile, @NotNull HighlightInfoHolder holder, @NotNull Runnable action) {
    myHolder = holder;
    myColors.clear();
    action.run();
    return true;
  }

  protected void addInfo(@Nullable HighlightInfo info) {
    if (info != null) myHolder.add(info);
  }

  @NotNull
  protected HighlightInfo getInfo(@NotNull PsiElement context, @NotNull PsiElement rainbowElement, @NotNull String name, @Nullable TextAttributesKey colorKey) {
    Map<String, Integer> colors = myColors.computeIfAbsent(context, c -> new HashMap<>());
    // The index goes into the description, not real text attributes: names a, b, c in one context
    // get 0, 1, 2, and a sixth name gets 0 again.
    int color = colors.computeIfAbsent(name, n -> colors.size() % COLORS);
    return new HighlightInfo(HighlightInfoType.INFORMATION, rainbowElement.getTextRange(), colorKey + "#" + color, null);
  }

  @NotNull
  @Override
  public abstract HighlightVisitor clone();
}
