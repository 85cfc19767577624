// Stand-in for the IDE platform's SurroundPostfixTemplateBase (no template of this program surrounds).
package com.intellij.codeInsight.template.postfix.templates;

import org.jetbrains.annotations.NotNull;

public abstract class SurroundPostfixTemplateBase extends PostfixTemplateWithExpressionSelector {
  protected SurroundPostfixTemplateBase(@NotNull String name, @NotNull String descr, @NotNull PostfixTemplatePsiInfo psiInfo,
                                        @NotNull PostfixTemplateExpressionSelector selector) {
    super(name, "." + name, descr, selector, null);
  }
}
