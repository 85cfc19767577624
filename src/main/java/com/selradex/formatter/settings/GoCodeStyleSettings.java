/*
 * Holds the Go options stored under the name "GoCodeStyleSettings": two import-style flags, the
 * leading-space-for-comments flag, and the exempt comment prefixes. requiresLeadingSpace consults
 * only the prefix set and ignores ADD_LEADING_SPACE_TO_COMMENTS, so callers must check that flag
 * first.
 */
package com.selradex.formatter.settings;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

import org.jetbrains.annotations.NotNull;

public class GoCodeStyleSettings extends CustomCodeStyleSettings {
  public boolean USE_BACK_QUOTES_FOR_IMPORTS;
  public boolean ADD_PARENTHESES_FOR_SINGLE_IMPORT;
  public boolean ADD_LEADING_SPACE_TO_COMMENTS;
  /**
   * Final, so the settings panel edits this one instance in place through reset and add rather
   * than replacing it.
   */
  public final GoCommentsWithoutLeadingSpace COMMENTS_WITHOUT_LEADING_SPACE = new GoCommentsWithoutLeadingSpace();

  public GoCodeStyleSettings(CodeStyleSettings container) {
    super("GoCodeStyleSettings", container);
  }

  public boolean requiresLeadingSpace(@NotNull String commentText) {
    return COMMENTS_WITHOUT_LEADING_SPACE.requiresLeadingSpace(commentText);
  }
}
