package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

/**
 * A directive that fmt prints as an error whatever the operands: no verb ("%!(NOVERB)") or a malformed argument index.
 */
public class GoFmtStringBadPlaceholder extends GoFmtStringToken {
  public GoFmtStringBadPlaceholder(@NotNull String text, int start, int end) {
    super(text, start, end);
  }
}
