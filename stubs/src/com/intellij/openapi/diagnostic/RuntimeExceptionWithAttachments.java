// Stand-in for the IDE platform's RuntimeExceptionWithAttachments (the attachments are dropped).
package com.intellij.openapi.diagnostic;

import org.jetbrains.annotations.NotNull;

public class RuntimeExceptionWithAttachments extends RuntimeException {
  public RuntimeExceptionWithAttachments(@NotNull String message, @NotNull Attachment... attachments) {
    super(message);
  }
}
