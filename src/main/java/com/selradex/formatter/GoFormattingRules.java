package com.selradex.formatter;

import org.jetbrains.annotations.Nullable;

/**
 * The formatting rules of a Go version; the formatter that would read them is not part of this plugin.
 */
public class GoFormattingRules {
  public GoFormattingRules(@Nullable String version) {
  }
}
