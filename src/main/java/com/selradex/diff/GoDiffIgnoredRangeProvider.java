/*
 * Tells the diff viewer which text ranges of Go-family code to ignore, so that changes only in
 * whitespace or in the import block are not shown as differences. accepts limits the provider to
 * languages that are a kind of GoLanguage. computeIgnoredRanges parses the text into an unsaved
 * PSI file inside a read action and walks its tree, collecting ranges.
 */
package com.selradex.diff;

import com.selradex.GoLanguage;
import com.selradex.psi.GoImportList;
import com.intellij.diff.lang.LangDiffIgnoredRangeProvider;
import com.intellij.lang.Language;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.PsiWhiteSpace;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoDiffIgnoredRangeProvider extends LangDiffIgnoredRangeProvider {
  @Override
  protected boolean accepts(@NotNull Project project, @NotNull Language language) {
    return language.isKindOf(GoLanguage.INSTANCE);
  }

  @NotNull
  @Override
  protected List<TextRange> computeIgnoredRanges(@NotNull final Project project,
                                                 @NotNull final CharSequence text,
                                                 @NotNull final Language language) {
    // Building and walking PSI needs read access, so the whole parse and walk runs inside one read
    // action.
    return ReadAction.compute(() -> {
      final List<TextRange> result = new ArrayList<>();
      PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("", language, text);
      file.accept(new PsiRecursiveElementWalkingVisitor() {
        @Override
        public void visitElement(PsiElement element) {
          // Empty elements are skipped so that no zero-length range is added.
          if (element.getTextLength() == 0) return;
          // A whitespace or import-list element is added as one whole range and super is not
          // called, so its children are not visited and nothing inside it is added twice.
          if (element instanceof PsiWhiteSpace || element instanceof GoImportList) {
            result.add(element.getTextRange());
          }
          else {
            super.visitElement(element);
          }
        }
      });
      return result;
    });
  }

  @NotNull
  @Override
  public String getDescription() {
    return "Ignore imports and formatting";
  }
}
