// Stand-in for the IDE platform's FUSProjectUsageTrigger: records each feature triggered in a project as an event
// "COLLECTOR-CLASS FEATURE", stored with the project (statistics.xml).
package com.intellij.internal.statistic.service.fus.collectors;

import com.intellij.internal.statistic.beans.UsageDescriptor;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

@State(name = "FUSProjectUsageTrigger", storages = @Storage("statistics.xml"))
public class FUSProjectUsageTrigger implements PersistentStateComponent<FUSProjectUsageTrigger> {
  private List<String> myEvents = new ArrayList<>();

  @NotNull
  public static FUSProjectUsageTrigger getInstance(@NotNull Project project) {
    return project.getService(FUSProjectUsageTrigger.class);
  }

  public void trigger(@NotNull Class<? extends ProjectUsageTriggerCollector> collector, @NotNull String feature) {
    myEvents.add(collector.getName() + " " + feature);
  }

  /** Each feature triggered for the collector, with how often. */
  @NotNull
  Set<UsageDescriptor> getUsages(@NotNull Class<?> collector) {
    String prefix = collector.getName() + " ";
    return myEvents.stream().filter(e -> e.startsWith(prefix)).collect(Collectors.groupingBy(e -> e.substring(prefix.length()), Collectors.counting()))
      .entrySet().stream().map(e -> new UsageDescriptor(e.getKey(), e.getValue().intValue())).collect(Collectors.toSet());
  }

  @NotNull
  public List<String> getEvents() {
    return myEvents;
  }

  public void setEvents(@NotNull List<String> events) {
    myEvents = events;
  }

  @NotNull
  @Override
  public FUSProjectUsageTrigger getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull FUSProjectUsageTrigger state) {
    myEvents = state.myEvents;
  }
}
