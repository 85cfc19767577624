// Stand-in for the IDE platform's TemplateEditingListener.
package com.intellij.codeInsight.template;

public interface TemplateEditingListener {
  void templateFinished(Template template, boolean brokenOff);
}
