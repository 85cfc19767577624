// Stand-in for the IDE platform's LowPriorityAction: a marker for actions listed last.
package com.intellij.codeInsight.intention;

public interface LowPriorityAction {
}
