// Stand-in for the IDE platform's IntroduceTargetChooser: prints the title and the items, one a line, and passes on the one
// answered by the title in lower case (expressions=TEXT, extract=TEXT), the first by default.
package com.intellij.refactoring;

import com.intellij.ide.DialogAnswers;
import com.intellij.ide.HeadlessUi;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.introduce.IntroduceTarget;
import com.intellij.util.Function;

import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

public class IntroduceTargetChooser {
  public static <T extends PsiElement> void showChooser(@NotNull Editor editor, @NotNull List<T> expressions, @NotNull Pass<T> callback,
                                                        @NotNull Function<T, String> renderer) {
    choose(expressions, callback, renderer, "Expressions");
  }

  public static <T extends IntroduceTarget> void showIntroduceTargetChooser(@NotNull Editor editor, @NotNull List<T> targets, @NotNull Pass<T> callback,
                                                                            @NotNull String title, int selection) {
    choose(targets, callback, IntroduceTarget::render, title);
  }

  private static <T> void choose(@NotNull List<T> items, @NotNull Pass<T> callback, @NotNull Function<T, String> renderer, @NotNull String title) {
    HeadlessUi.println(title);
    T chosen = null;
    for (T item : items) {
      String text = renderer.fun(item);
      HeadlessUi.println("  " + text);
      if (chosen == null && text.equals(DialogAnswers.get(title.toLowerCase(Locale.ROOT), renderer.fun(items.get(0))))) chosen = item;
    }
    if (chosen != null) callback.pass(chosen);
  }
}
