// Stand-in for the IDE platform's TextComponentAccessor.
package com.intellij.openapi.ui;

public interface TextComponentAccessor<T> {
  String getText(T component);

  void setText(T component, String text);
}
