// Stand-in for the IDE platform's AnActionButton: a toolbar button's action.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.AnAction;

public abstract class AnActionButton extends AnAction {
}
