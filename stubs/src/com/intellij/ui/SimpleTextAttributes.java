// Stand-in for the IDE platform's SimpleTextAttributes.
package com.intellij.ui;

public class SimpleTextAttributes {
  public static final SimpleTextAttributes SIMPLE_CELL_ATTRIBUTES = new SimpleTextAttributes();
}
