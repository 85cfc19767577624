// Stand-in for the IDE platform's TemplateImpl: the text with $NAME$ segments and the variables in the order added.
package com.intellij.codeInsight.template.impl;

import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.Template;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateImpl extends Template {
  private String myString;
  private final Map<String, Expression> myVariables = new LinkedHashMap<>();
  private String myFirstStop;

  public TemplateImpl(@NotNull String key, @NotNull String string, @NotNull String group) {
    // The key and group are dropped in this stub; the IDE platform's TemplateImpl keeps both for
    // getKey and getGroupName.
    myString = string;
  }

  public TemplateImpl(@NotNull String key, @NotNull String group) {
    this(key, "", group);
  }

  @Override
  public void addVariable(@NotNull String name, @NotNull Expression expression, boolean isAlwaysStopAt) {
    myVariables.put(name, expression);
  }

  @Override
  public void addVariable(@NotNull String name, @NotNull Expression expression, @NotNull Expression defaultValue, boolean isAlwaysStopAt) {
    myVariables.put(name, expression);
    if (isAlwaysStopAt && myFirstStop == null) myFirstStop = name;
    addVariableSegment(name);
  }

  @Override
  public void addVariable(@NotNull Expression expression, boolean isAlwaysStopAt) {
    addVariable("__Variable" + myVariables.size(), expression, expression, isAlwaysStopAt);
  }

  @Override
  public void addVariable(@NotNull String name, @NotNull String expression, @NotNull String defaultValue, boolean isAlwaysStopAt) {
    // The expression string is read here as the name of another variable, and the default value
    // and stop flag are ignored; the platform parses the string as an expression that may call
    // macros.
    myVariables.put(name, new Expression() {
      @Override
      public Result calculateResult(@NotNull ExpressionContext context) {
        return context.getVariableValue(expression);
      }
    });
  }

  @Override
  public void addTextSegment(@NotNull String text) {
    myString += text;
  }

  @Override
  public void addVariableSegment(@NotNull String name) {
    myString += "$" + name + "$";
  }

  @Override
  public void addEndVariable() {
    addVariableSegment("END");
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
    // The copy keeps the text and variables but loses the first stop, unlike the platform's copy,
    // which keeps all settings.
    TemplateImpl copy = new TemplateImpl("", myString, "");
    copy.myVariables.putAll(myVariables);
    return copy;
  }

  /** The variable the caret stops at first, where the user types. */
  @Nullable
  public String getFirstStop() {
    return myFirstStop;
  }
}
