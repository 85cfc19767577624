// Stand-in for the IDE platform's UsageDescriptorKeyValidator: every key is proper here.
package com.intellij.internal.statistic.service.fus.collectors;

import org.jetbrains.annotations.NotNull;

public class UsageDescriptorKeyValidator {
  @NotNull
  public static String ensureProperKey(@NotNull String key) {
    return key;
  }
}
