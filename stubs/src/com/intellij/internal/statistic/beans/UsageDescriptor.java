// Stand-in for the IDE platform's UsageDescriptor: one usage a statistics collector reports, a key with a count.
package com.intellij.internal.statistic.beans;

import org.jetbrains.annotations.NotNull;

public record UsageDescriptor(@NotNull String key, int value) {
}
