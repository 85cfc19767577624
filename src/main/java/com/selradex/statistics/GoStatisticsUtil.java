package com.selradex.statistics;

import com.intellij.internal.statistic.beans.UsageDescriptor;

import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

public class GoStatisticsUtil {
  /** Reports the option as key with 1 (on) or 0 (off) when its value differs from the default. */
  public static <T> void addBoolIfDiffers(@NotNull Set<UsageDescriptor> result, @NotNull T settings, @NotNull T defaults,
                                          @NotNull Function<T, Boolean> getter, @NotNull String key) {
    boolean value = getter.apply(settings);
    if (value != getter.apply(defaults)) result.add(new UsageDescriptor(key, value ? 1 : 0));
  }
}
