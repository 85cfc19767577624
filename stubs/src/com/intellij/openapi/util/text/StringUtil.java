// Stand-in for the IDE platform's StringUtil (the members the plugin calls).
package com.intellij.openapi.util.text;

import com.intellij.util.Function;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StringUtil {
  public static boolean isEmpty(@Nullable String s) {
    return s == null || s.isEmpty();
  }

  public static boolean isNotEmpty(@Nullable String s) {
    return !isEmpty(s);
  }

  @NotNull
  public static String notNullize(@Nullable String s) {
    return notNullize(s, "");
  }

  @NotNull
  public static String notNullize(@Nullable String s, @NotNull String defaultValue) {
    return s == null ? defaultValue : s;
  }

  @Nullable
  public static String nullize(@Nullable String s) {
    return isEmpty(s) ? null : s;
  }

  @NotNull
  public static String defaultIfEmpty(@Nullable String s, @NotNull String defaultValue) {
    return isEmpty(s) ? defaultValue : s;
  }

  public static boolean containsChar(@NotNull String s, char c) {
    return s.indexOf(c) >= 0;
  }

  public static boolean endsWith(@NotNull CharSequence text, @NotNull CharSequence suffix) {
    return text.toString().endsWith(suffix.toString());
  }

  @NotNull
  public static String capitalize(@NotNull String s) {
    return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
  }

  @NotNull
  public static String decapitalize(@NotNull String s) {
    return s.isEmpty() ? s : Character.toLowerCase(s.charAt(0)) + s.substring(1);
  }

  @Nullable
  public static String toLowerCase(@Nullable String s) {
    return s == null ? null : s.toLowerCase(Locale.ROOT);
  }

  @NotNull
  public static String trimStart(@NotNull String s, @NotNull String prefix) {
    return s.startsWith(prefix) ? s.substring(prefix.length()) : s;
  }

  @NotNull
  public static String trimEnd(@NotNull String s, char suffix) {
    return !s.isEmpty() && s.charAt(s.length() - 1) == suffix ? s.substring(0, s.length() - 1) : s;
  }

  @NotNull
  public static String trimLeading(@NotNull String s) {
    return s.replaceFirst("^\\s+", "");
  }

  @Nullable
  public static String substringAfter(@NotNull String text, @NotNull String subString) {
    int i = text.indexOf(subString);
    return i < 0 ? null : text.substring(i + subString.length());
  }

  @NotNull
  public static List<String> split(@NotNull String s, @NotNull String separator) {
    return split(s, separator, true, true);
  }

  @NotNull
  public static List<String> split(@NotNull String s, @NotNull String separator, boolean excludeSeparator, boolean excludeEmptyStrings) {
    List<String> result = new ArrayList<>();
    int start = 0;
    while (true) {
      int i = separator.isEmpty() ? -1 : s.indexOf(separator, start);
      int end = i < 0 ? s.length() : excludeSeparator ? i : i + separator.length();
      String piece = s.substring(start, end);
      if (!excludeEmptyStrings || !piece.isEmpty()) result.add(piece);
      if (i < 0) return result;
      start = i + separator.length();
    }
  }

  @NotNull
  public static String[] splitByLinesDontTrim(@NotNull String s) {
    return s.split("(\r\n|\r|\n)+");
  }

  @NotNull
  public static String join(@NotNull Collection<String> strings, @NotNull String separator) {
    return String.join(separator, strings);
  }

  @NotNull
  public static <T> String join(@NotNull Collection<? extends T> items, @NotNull Function<? super T, String> f, @NotNull String separator) {
    return items.stream().map(f::fun).filter(s -> !isEmpty(s)).collect(Collectors.joining(separator));
  }

  /**
   * Adds only regular English endings, so "box" gives "boxes", "city" gives "cities" and "child"
   * gives "childs"; the platform's pluralizer also knows irregular nouns.
   */
  @NotNull
  public static String pluralize(@NotNull String word, int count) {
    if (count == 1 || word.isEmpty()) return word;
    if (word.matches(".*(s|x|z|ch|sh)")) return word + "es";
    if (word.matches(".*[^aeiou]y")) return word.substring(0, word.length() - 1) + "ies";
    return word + "s";
  }
}
