// Stand-in for the IDE platform's EditorEventMulticaster: tells its document listeners of every document change.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jetbrains.annotations.NotNull;

public class EditorEventMulticaster {
  private final List<DocumentListener> myListeners = new CopyOnWriteArrayList<>();

  public void addDocumentListener(@NotNull DocumentListener listener, @NotNull Disposable parentDisposable) {
    myListeners.add(listener);
    Disposer.register(parentDisposable, () -> myListeners.remove(listener));
  }

  /**
   * Listeners hear only explicit documentChanged calls; the platform fires on every document edit.
   */
  public void documentChanged(@NotNull Document document) {
    DocumentEvent event = new DocumentEvent(document);
    myListeners.forEach(listener -> listener.documentChanged(event));
  }
}
