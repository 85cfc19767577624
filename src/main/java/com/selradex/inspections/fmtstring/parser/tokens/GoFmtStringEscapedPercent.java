package com.selradex.inspections.fmtstring.parser.tokens;

import org.jetbrains.annotations.NotNull;

/**
 * A directive with the verb '%', which prints '%' and takes no operand for its verb: "%%", but also "%-5%" or "%*%".
 */
public class GoFmtStringEscapedPercent extends GoFmtStringToken {
  public GoFmtStringEscapedPercent(@NotNull String text, int start, int end) {
    super(text, start, end);
  }
}
