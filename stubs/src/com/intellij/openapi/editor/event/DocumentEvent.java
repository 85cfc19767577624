// Stand-in for the IDE platform's DocumentEvent.
package com.intellij.openapi.editor.event;

import com.intellij.openapi.editor.Document;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only the document, with no change offsets.
 */
public class DocumentEvent {
  private final Document myDocument;

  public DocumentEvent(@NotNull Document document) {
    myDocument = document;
  }

  @NotNull
  public Document getDocument() {
    return myDocument;
  }
}
