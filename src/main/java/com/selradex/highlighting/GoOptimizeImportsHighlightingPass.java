/*
 * Removes unused Go imports automatically while the user edits, as a highlighting pass that
 * collects nothing and does its work when results are applied to the editor. Applying checks the
 * on-the-fly setting, file type and editor focus, records the document's modification stamp, and
 * schedules a later task on the UI thread. That task re-checks a series of conditions (live
 * objects, no undo or redo in progress, caret outside the import list, no blocking errors,
 * finished error analysis) and rejects the run if the document changed since the stamp. Only then
 * does it commit documents and run the import optimizer inside an undo-transparent write action.
 */
package com.selradex.highlighting;

import com.selradex.codeInsight.imports.GoImportOptimizer;
import com.selradex.codeInsight.imports.GoImportsSettings;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportList;
import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeInsight.daemon.impl.DaemonCodeAnalyzerEx;
import com.intellij.codeInsight.daemon.impl.DaemonListeners;
import com.intellij.codeInsight.daemon.impl.HighlightInfoType;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.util.DocumentUtil;

import org.jetbrains.annotations.NotNull;

public class GoOptimizeImportsHighlightingPass extends TextEditorHighlightingPass {
  /**
   * Static, so it affects every pass instance; it lets tests bypass the editor-focus requirement.
   */
  private static boolean ourTestingImportsOptimization;

  private final PsiFile myFile;
  private final Editor myEditor;

  public GoOptimizeImportsHighlightingPass(@NotNull Project project, @NotNull PsiFile file, @NotNull Editor editor) {
    super(project, editor.getDocument());
    myEditor = editor;
    myFile = file;
  }

  /**
   * Turns the focus bypass on until the given disposable is disposed, which resets it to false.
   */
  public static void setTestingImportsOptimization(@NotNull Disposable parentDisposable) {
    ourTestingImportsOptimization = true;
    Disposer.register(parentDisposable, () -> ourTestingImportsOptimization = false);
  }

  /**
   * Left empty: the decision depends on editor state such as focus and caret, so it is made at
   * apply time instead.
   */
  @Override
  public void doCollectInformation(@NotNull ProgressIndicator progress) {
  }

  @Override
  public void doApplyInformationToEditor() {
    if (!GoImportsSettings.getInstance(myProject).isOptimizeImportsOnTheFly() ||
        !(myFile instanceof GoFile)) {
      return;
    }

    if (!myEditor.getContentComponent().hasFocus() && !ourTestingImportsOptimization) {
      return;
    }

    // Captured before scheduling so the later task can drop its run if any edit happened in
    // between.
    final long modStamp = myEditor.getDocument().getModificationStamp();
    ApplicationManager.getApplication().invokeLater(() -> {
      GoFile file = (GoFile)myFile;
      if (timeToOptimizeImportsOnTheFly(myProject, file, myEditor)) {
        // Checked after the other conditions; any typing since the pass applied means the caret
        // and error checks may describe stale text.
        if (myEditor.getDocument().getModificationStamp() != modStamp) return;
        optimizeImportsOnTheFly(myEditor, file);
      }
    });
  }

  /**
   * Returns true only when every condition holds; the undo check keeps the edit from interleaving
   * with an undo or redo, and the last check asks the daemon whether this file may be changed
   * without user action.
   */
  private static boolean timeToOptimizeImportsOnTheFly(@NotNull Project project,
                                                       @NotNull GoFile file,
                                                       @NotNull Editor editor) {
    if (project.isDisposed() || !file.isValid() || editor.isDisposed() || !file.isWritable()) {
      return false;
    }
    UndoManager undoManager = UndoManager.getInstance(project);
    if (undoManager.isUndoInProgress() || undoManager.isRedoInProgress()) {
      return false;
    }
    GoImportList importList = file.getImportList();
    if (importList == null || importList.getImportDeclarationList().isEmpty()) {
      return false;
    }

    // Skip while the caret is inside the import list
    CaretModel caretModel = editor.getCaretModel();
    TextRange importsRange = importList.getTextRange();
    // Both the caret offset and the start of its visual line are tested, so a caret anywhere on a
    // line that begins inside the import list also blocks the edit.
    if (importsRange.contains(caretModel.getOffset()) || importsRange.contains(caretModel.getVisualLineStart())) return false;
    if (containsErrorsPreventingOptimize(importList, editor.getDocument(), project)) return false;

    DaemonCodeAnalyzerEx codeAnalyzer = DaemonCodeAnalyzerEx.getInstanceEx(project);
    if (!codeAnalyzer.isHighlightingAvailable(file)) return false;

    // Waiting for finished error analysis lets the error scan below see a complete set of
    // highlights.
    if (!codeAnalyzer.isErrorAnalyzingFinished(file)) return false;
    return DaemonListeners.canChangeFileSilently(file);
  }

  private static void optimizeImportsOnTheFly(@NotNull Editor editor, @NotNull GoFile file) {
    // Committing first makes the PSI match the current text before unused imports are computed.
    PsiDocumentManager.getInstance(file.getProject()).commitAllDocuments();
    // nothing to do when there are no unused imports
    if (GoImportOptimizer.filterUnusedImports(file, file.getImportMap()).values().isEmpty()) return;

    // The undo-transparent write keeps the removal from becoming a separate undo step; afterwards
    // postponed PSI operations are flushed so the document is unblocked.
    DocumentUtil.writeInRunUndoTransparentAction(() -> {
      new GoImportOptimizer().processFile(file).run();
      PsiDocumentManager.getInstance(file.getProject()).doPostponedOperationsAndUnblockDocument(editor.getDocument());
    });
  }

  private static boolean containsErrorsPreventingOptimize(@NotNull GoImportList importList,
                                                          @NotNull Document document,
                                                          @NotNull Project project) {
    TextRange importsRange = importList.getTextRange();
    // any error except an unresolved reference inside the import list prevents optimizing
    return !DaemonCodeAnalyzerEx.processHighlights(
      document,
      project,
      HighlightSeverity.ERROR,
      0,
      document.getTextLength(),
      error -> {
        int infoStart = error.getActualStartOffset();
        int infoEnd = error.getActualEndOffset();
        return importsRange.containsRange(infoStart, infoEnd) && error.type.equals(HighlightInfoType.WRONG_REF);
      }
    );
  }
}
