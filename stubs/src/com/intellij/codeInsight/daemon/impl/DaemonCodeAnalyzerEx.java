// Stand-in for the IDE platform's DaemonCodeAnalyzerEx: the highlights of each document's last highlighting.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.util.Processor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class DaemonCodeAnalyzerEx {
  private final Map<Document, List<HighlightInfo>> myHighlights = new HashMap<>();

  @NotNull
  public static DaemonCodeAnalyzerEx getInstanceEx(@NotNull Project project) {
    return project.getService(DaemonCodeAnalyzerEx.class);
  }

  public void setHighlights(@NotNull Document document, @NotNull List<HighlightInfo> infos) {
    myHighlights.put(document, infos);
  }

  public boolean isHighlightingAvailable(@NotNull PsiFile file) {
    return file.isPhysical();
  }

  public boolean isErrorAnalyzingFinished(@NotNull PsiFile file) {
    // Finished means only that setHighlights stored the file's document; the platform tracks its
    // highlighting passes.
    return myHighlights.containsKey(PsiDocumentManager.getInstance(file.getProject()).getDocument(file));
  }

  public static boolean processHighlights(@NotNull Document document, @NotNull Project project, @NotNull HighlightSeverity minSeverity,
                                          int startOffset, int endOffset, @NotNull Processor<? super HighlightInfo> processor) {
    // Reads the stored lists; the platform reads the document's markup model.
    for (HighlightInfo info : getInstanceEx(project).myHighlights.getOrDefault(document, List.of())) {
      if (info.getSeverity().compareTo(minSeverity) >= 0 && info.startOffset <= endOffset && info.endOffset >= startOffset &&
          !processor.process(info)) {
        return false;
      }
    }
    return true;
  }
}
