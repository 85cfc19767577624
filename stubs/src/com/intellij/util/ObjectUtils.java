// Stand-in for the IDE platform's ObjectUtils.
package com.intellij.util;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ObjectUtils {
  @NotNull
  public static <T> T notNull(@Nullable T value) {
    return assertNotNull(value);
  }

  @NotNull
  public static <T> T notNull(@Nullable T value, @NotNull T defaultValue) {
    return value == null ? defaultValue : value;
  }

  @NotNull
  public static <T> T assertNotNull(@Nullable T value) {
    if (value == null) throw new NullPointerException();
    return value;
  }

  @Nullable
  public static <T> T tryCast(@Nullable Object obj, @NotNull Class<T> clazz) {
    return clazz.isInstance(obj) ? clazz.cast(obj) : null;
  }

  @Nullable
  public static <T, S> S doIfCast(@Nullable Object obj, @NotNull Class<T> clazz, @NotNull Function<? super T, ? extends S> convertor) {
    return clazz.isInstance(obj) ? convertor.fun(clazz.cast(obj)) : null;
  }
}
