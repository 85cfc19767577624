// Stand-in for the IDE platform's ProjectUsagesCollector: reports a project's usages under a group id.
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.UsageDescriptor;
import com.intellij.openapi.project.Project;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public abstract class ProjectUsagesCollector {
  @NotNull
  public abstract String getGroupId();

  @NotNull
  public abstract Set<UsageDescriptor> getUsages(@NotNull Project project);
}
