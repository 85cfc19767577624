// Stand-in for the IDE host's `stats` command: each registered project usages collector's group id, then its usages
// ("  key: count", by key).
package com.intellij.ide;

import com.intellij.internal.statistic.beans.UsageDescriptor;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

final class StatsCommand {
  private static final ExtensionPointName<ProjectUsagesCollector> EP_NAME = ExtensionPointName.create("com.intellij.statistics.projectUsagesCollector");

  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    HeadlessIde.checkCount(args, 1, 1);
    ide.open(args.get(0));
    for (ProjectUsagesCollector collector : EP_NAME.getExtensionList()) {
      ide.myOut.println(collector.getGroupId());
      collector.getUsages(ide.myProject).stream().sorted(Comparator.comparing(UsageDescriptor::key))
        .forEach(usage -> ide.myOut.println("  " + usage.key() + ": " + usage.value()));
    }
    return 0;
  }
}
