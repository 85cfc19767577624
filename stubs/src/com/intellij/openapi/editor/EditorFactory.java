// Stand-in for the IDE platform's EditorFactory: only its event multicaster.
package com.intellij.openapi.editor;

import com.intellij.openapi.editor.event.EditorEventMulticaster;

import org.jetbrains.annotations.NotNull;

public class EditorFactory {
  private static final EditorFactory ourInstance = new EditorFactory();
  private final EditorEventMulticaster myMulticaster = new EditorEventMulticaster();

  @NotNull
  public static EditorFactory getInstance() {
    return ourInstance;
  }

  @NotNull
  public EditorEventMulticaster getEventMulticaster() {
    return myMulticaster;
  }
}
