// Stand-in for the user answering dialogs: HeadlessIde's name=VALUE arguments, else each dialog's default.
package com.intellij.ide;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class DialogAnswers {
  private static final Map<String, String> ourAnswers = new HashMap<>();

  /** Takes the name=VALUE arguments out of the list, as the answers of the dialogs that come. */
  static void take(@NotNull List<String> args) {
    ourAnswers.clear();
    args.removeIf(arg -> {
      int eq = arg.indexOf('=');
      if (eq <= 0 || !arg.substring(0, eq).matches("[\\w.()-]+( [\\w.()-]+)*")) return false;
      ourAnswers.put(arg.substring(0, eq), arg.substring(eq + 1));
      return true;
    });
  }

  @NotNull
  public static Map<String, String> getAll() {
    return ourAnswers;
  }

  @NotNull
  public static String get(@NotNull String name, @NotNull String defaultValue) {
    return ourAnswers.getOrDefault(name, defaultValue);
  }
}
