// Stand-in for the IDE platform's PostfixTemplateProvider: a language's postfix templates.
package com.intellij.codeInsight.template.postfix.templates;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface PostfixTemplateProvider {
  @NotNull
  Set<PostfixTemplate> getTemplates();
}
