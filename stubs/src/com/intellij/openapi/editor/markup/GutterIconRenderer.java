// Stand-in for the IDE platform's GutterIconRenderer: only the alignment.
package com.intellij.openapi.editor.markup;

public abstract class GutterIconRenderer {
  public enum Alignment { RIGHT }
}
