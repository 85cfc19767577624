/*
 * Registers a usage-trigger collector for Go postfix template usage under a fixed group id.
 * Callers record a usage by passing the metric name to trigger.
 */
package com.selradex.statistics;

import com.intellij.internal.statistic.service.fus.collectors.FUSProjectUsageTrigger;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsageTriggerCollector;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;

public class GoPostfixTemplateUsageCollector extends ProjectUsageTriggerCollector {
  @NotNull
  @Override
  public String getGroupId() {
    return "statistics.go.postfix.template.usages.trigger";
  }
  
  /**
   * Sends the metric to the project's trigger service, keyed by this collector's class.
   */
  public static void trigger(@NotNull Project project, @NotNull String metrics) {
    FUSProjectUsageTrigger.getInstance(project).trigger(GoPostfixTemplateUsageCollector.class, metrics);
  }
}
