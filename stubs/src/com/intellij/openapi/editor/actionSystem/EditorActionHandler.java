// Stand-in for the IDE platform's EditorActionHandler.
package com.intellij.openapi.editor.actionSystem;

public abstract class EditorActionHandler {
}
