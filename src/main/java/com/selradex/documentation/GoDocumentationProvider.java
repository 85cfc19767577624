/*
 * Collects the comments attached to a PSI element by walking its siblings, and escapes struct tags
 * for documentation markup.
 */
package com.selradex.documentation;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.xml.util.XmlStringUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoDocumentationProvider {
  /** A struct field's tag as documentation markup; empty without a tag. */
  @NotNull
  public static String calcTagMarkup(@Nullable String tag) {
    return tag != null ? XmlStringUtil.escapeString(tag) : "";
  }

  /** The comments right above the element (up to a blank line). */
  @NotNull
  public static List<PsiComment> getUpperComments(@NotNull PsiElement element) {
    List<PsiComment> comments = new ArrayList<>();
    // indexOf equals lastIndexOf only when the whitespace holds zero or one newline. "\n"
    // continues the walk, while "\n\n" (0 vs 1) is a blank line and stops it.
    for (PsiElement e = element.getPrevSibling(); e instanceof PsiComment || e instanceof PsiWhiteSpace && e.getText().indexOf('\n') == e.getText().lastIndexOf('\n');
         e = e.getPrevSibling()) {
      // Inserting at the front restores source order, because the walk runs backward.
      if (e instanceof PsiComment) comments.add(0, (PsiComment)e);
    }
    return comments;
  }

  /** The comments after the element on its line. */
  @NotNull
  public static List<PsiComment> getAfterComments(@NotNull PsiElement element) {
    List<PsiComment> comments = new ArrayList<>();
    // The first whitespace that contains a newline ends the walk, so only comments on the
    // element's own line are collected.
    for (PsiElement e = element.getNextSibling(); e instanceof PsiComment || e instanceof PsiWhiteSpace && !e.textContains('\n'); e = e.getNextSibling()) {
      if (e instanceof PsiComment) comments.add((PsiComment)e);
    }
    return comments;
  }

  @NotNull
  public static List<PsiComment> getCommentsForElement(@NotNull PsiElement element) {
    // Only comments above the element count; same-line trailing comments are left out.
    return getUpperComments(element);
  }
}
