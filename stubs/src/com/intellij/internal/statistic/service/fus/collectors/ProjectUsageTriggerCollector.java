// Stand-in for the IDE platform's ProjectUsageTriggerCollector: reports what was triggered for it in the project.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.UsageDescriptor;
import com.intellij.openapi.project.Project;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class ProjectUsageTriggerCollector extends ProjectUsagesCollector {
  @NotNull
  @Override
  public Set<UsageDescriptor> getUsages(@NotNull Project project) {
    return FUSProjectUsageTrigger.getInstance(project).getUsages(getClass());
  }
}
