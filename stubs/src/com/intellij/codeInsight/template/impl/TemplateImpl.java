// Stand-in for the IDE platform's TemplateImpl: the text with $NAME$ segments and the variables in the order added.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.Template;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class TemplateImpl extends Template {
  private final String myString;
  private final Map<String, Expression> myVariables = new LinkedHashMap<>();

  public TemplateImpl(@NotNull String key, @NotNull String string, @NotNull String group) {
    myString = string;
  }

  @Override
  public void addVariable(@NotNull String name, @NotNull Expression expression, boolean isAlwaysStopAt) {
    myVariables.put(name, expression);
  }

  @NotNull
  public String getString() {
    return myString;
  }

  @NotNull
  public Map<String, Expression> getVariables() {
    return myVariables;
  }

  @NotNull
  public TemplateImpl copy() {
    TemplateImpl copy = new TemplateImpl("", myString, "");
    copy.myVariables.putAll(myVariables);
    return copy;
  }
}
