// Stand-in for the IDE platform's RenameUtil: renames the reference of a usage.
package com.intellij.refactoring.rename;

import com.intellij.usageView.UsageInfo;

import org.jetbrains.annotations.NotNull;

public class RenameUtil {
  public static void rename(@NotNull UsageInfo usage, @NotNull String newName) {
    usage.getReference().handleElementRename(newName);
  }
}
