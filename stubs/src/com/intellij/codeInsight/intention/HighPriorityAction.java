// Stand-in for the IDE platform's HighPriorityAction: a fix or intention listed first.
package com.intellij.codeInsight.intention;

public interface HighPriorityAction {
}
