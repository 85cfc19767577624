/*
 * Reports which of three boolean Go code style options in a project differ from a freshly built
 * settings object, as usage descriptors for the statistics group returned by getGroupId. getUsages
 * reads the project's code style, builds that baseline and passes each option to
 * GoStatisticsUtil.addBoolIfDiffers with its own key.
 */
package com.selradex.statistics;

import com.selradex.formatter.settings.GoCodeStyleSettings;
import com.intellij.application.options.CodeStyle;
import com.intellij.internal.statistic.beans.UsageDescriptor;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GoCodeStyleStatisticsCollector extends ProjectUsagesCollector {
  @NotNull
  @Override
  public String getGroupId() {
    return "statistics.go.settings.codeStyle";
  }

  @NotNull
  @Override
  public Set<UsageDescriptor> getUsages(@NotNull Project project) {
    CodeStyleSettings settings = CodeStyle.getSettings(project);
    GoCodeStyleSettings projectSettings = settings.getCustomSettings(GoCodeStyleSettings.class);
    Set<UsageDescriptor> result = new HashSet<>();
    // The fresh instance is built on the same container settings and serves as the baseline for
    // each comparison below.
    GoCodeStyleSettings defaultSettings = new GoCodeStyleSettings(settings);
    // Each call passes a getter that reads one field from either settings object, plus the key the
    // usage is reported under.
    GoStatisticsUtil.addBoolIfDiffers(result, projectSettings, defaultSettings, s -> s.USE_BACK_QUOTES_FOR_IMPORTS, "useBackQuotesForImports");
    GoStatisticsUtil.addBoolIfDiffers(result, projectSettings, defaultSettings, s -> s.ADD_PARENTHESES_FOR_SINGLE_IMPORT, "addParenthesesForSingleImport");
    GoStatisticsUtil.addBoolIfDiffers(result, projectSettings, defaultSettings, s -> s.ADD_LEADING_SPACE_TO_COMMENTS, "addLeadingSpaceToComments");
    return result;
  }
}
