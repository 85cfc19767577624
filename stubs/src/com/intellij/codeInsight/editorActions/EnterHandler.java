// Stand-in for the IDE platform's EnterHandler: runs the enterHandlerDelegate extensions, then inserts the newline.
package com.intellij.codeInsight.editorActions;

import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate;
import com.intellij.codeInsight.editorActions.enter.EnterHandlerDelegate.Result;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;

public class EnterHandler {
  private static final String INDENT = "\t";

  /** The newline keeps the line's indentation; a forced indent adds a line one indent deeper above the rest of the line. */
  public static void execute(@NotNull Editor editor, @NotNull PsiFile file) {
    Document document = editor.getDocument();
    PsiDocumentManager documentManager = PsiDocumentManager.getInstance(file.getProject());
    documentManager.commitDocument(document);
    DataContext context = new DataContext() {};
    Ref<Integer> caretOffset = new Ref<>(editor.getCaretModel().getOffset());
    Result result = Result.Default;
    for (EnterHandlerDelegate delegate : EnterHandlerDelegate.EP_NAME.getExtensionList()) {
      // The caret advance a delegate sets is dropped; the platform moves the caret on by it after
      // the newline.
      result = delegate.preprocessEnter(file, editor, caretOffset, new Ref<>(0), context, null);
      if (result == Result.Stop) return;
      if (result != Result.Continue) break;
    }
    int offset = caretOffset.get();
    CharSequence text = document.getCharsSequence();
    int start = document.getLineStartOffset(document.getLineNumber(offset));
    int end = start;
    while (end < offset && (text.charAt(end) == ' ' || text.charAt(end) == '\t')) end++;
    String newLine = "\n" + text.subSequence(start, end);
    String caretLine = result == Result.DefaultForceIndent ? newLine + INDENT : newLine;
    document.insertString(offset, result == Result.DefaultForceIndent ? caretLine + newLine : caretLine);
    editor.getCaretModel().moveToOffset(offset + caretLine.length());
    documentManager.commitDocument(document);
    for (EnterHandlerDelegate delegate : EnterHandlerDelegate.EP_NAME.getExtensionList()) {
      // Results are ignored, so every delegate runs; the platform stops at the first that returns
      // Stop.
      delegate.postProcessEnter(file, editor, context);
    }
  }
}
