// Stand-in for the IDE platform's ShortcutSet.
package com.intellij.openapi.actionSystem;

public interface ShortcutSet {
}
