// Stand-in for the IDE platform's PsiElementListNavigator: the popup of targets is printed (title, then one item a line),
// the background updater run first; nothing is printed when there is no target. A chooser answers with type=NAME.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInsight.navigation.BackgroundUpdaterTask;
import com.intellij.ide.DialogAnswers;
import com.intellij.ide.HeadlessUi;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.psi.NavigatablePsiElement;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.util.Consumer;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiElementListNavigator {
  public static void openTargets(@Nullable Object editorOrEvent, @NotNull NavigatablePsiElement[] targets, @NotNull String title,
                                 @Nullable String findUsagesTitle, @NotNull PsiElementListCellRenderer<PsiElement> renderer,
                                 @Nullable BackgroundUpdaterTask updater) {
    Set<PsiElement> items = new LinkedHashSet<>(Arrays.asList(targets));
    if (updater != null) {
      updater.run(new ProgressIndicator() {});
      items.addAll(updater.getItems());
      String caption = updater.getCaption(items.size());
      if (caption != null) title = caption;
    }
    if (items.isEmpty()) return;
    HeadlessUi.println(title);
    for (PsiElement item : items) HeadlessUi.println("  " + renderer.getText(item));
  }

  /** Prints the title and items, then passes the one answered as choose=NAME (or the only one) to the consumer. */
  @Nullable
  public static JBPopup navigateOrCreatePopup(@NotNull NavigatablePsiElement[] targets, @NotNull String title, @Nullable String findUsagesTitle,
                                              @NotNull PsiElementListCellRenderer<PsiElement> renderer, @Nullable BackgroundUpdaterTask updater,
                                              @NotNull Consumer<Object[]> consumer) {
    if (targets.length != 1) HeadlessUi.println(title);
    for (NavigatablePsiElement target : targets) {
      String text = target instanceof PsiNamedElement ? ((PsiNamedElement)target).getName() : renderer.getText(target);
      if (targets.length != 1) HeadlessUi.println("  " + text);
      if (targets.length == 1 || DialogAnswers.get("type", "").equals(text)) consumer.consume(new Object[]{target});
    }
    return null;
  }
}
