// Stand-in for the IDE platform's Attachment (dropped here).
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;

public class Attachment {
  public Attachment(@NotNull String path, @NotNull String content) {
  }
}
