// Stand-in for the IDE platform's TemplateEditingAdapter.
package com.intellij.codeInsight.template;

public abstract class TemplateEditingAdapter implements TemplateEditingListener {
  @Override
  public void templateFinished(Template template, boolean brokenOff) {
  }
}
