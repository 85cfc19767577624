/*
 * Makes Go run configurations run through vgo when the project's vgo integration is on. The
 * extension applies only while that setting is enabled. patchCommandLine adds the vgo environment
 * variables. If a vgo path is set, it also replaces the SDK's go binary with that path, both as
 * the executable and wherever the binary appears as a parameter, and drops "-i" from build and
 * test commands.
 */
package com.selradex.vgo.run;

import com.selradex.execution.GoRunConfigurationBase;
import com.selradex.execution.extension.GoRunConfigurationExtension;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.execution.configurations.RunnerSettings;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoRunConfigurationExtension extends GoRunConfigurationExtension {
  @Override
  protected boolean isApplicableFor(@NotNull GoRunConfigurationBase configuration) {
    return VgoProjectSettings.getInstance(configuration.getProject()).isIntegrationEnabled();
  }

  @Override
  protected boolean isEnabledFor(@NotNull GoRunConfigurationBase applicableConfiguration, @Nullable RunnerSettings runnerSettings) {
    // Once the extension applies, every runner gets the patch, so only the integration setting
    // decides.
    return true;
  }

  @Override
  protected void patchCommandLine(@NotNull GoRunConfigurationBase configuration,
                                  @Nullable RunnerSettings runnerSettings,
                                  @NotNull GeneralCommandLine cmdLine,
                                  @NotNull String runnerId) {
    VgoProjectSettings settings = VgoProjectSettings.getInstance(configuration.getProject());
    // Checked again so nothing is patched if integration is off by the time the command line is
    // built.
    if (!settings.isIntegrationEnabled()) return;
    cmdLine.withEnvironment(VgoUtil.getExtraEnvironment(settings));

    String vgoExecutablePath = settings.getExecutablePath();
    // The environment has already been added, but an empty vgo path leaves the executable and its
    // arguments unchanged.
    if (vgoExecutablePath.isEmpty()) return;

    Project project = configuration.getProject();
    Module module = configuration.getConfigurationModule().getModule();
    String goExecutablePath = GoSdkUtil.getGoExecutablePath(GoSdkService.getInstance(project).getSdk(module).getHomePath());
    if (goExecutablePath != null) {
      boolean filterOutInstallParameter = false;
      // Only a command whose executable is the SDK's go binary is switched to vgo, and the two are
      // compared as file paths.
      if (FileUtil.comparePaths(goExecutablePath, cmdLine.getExePath()) == 0) {
        cmdLine.setExePath(vgoExecutablePath);
        String firstParameter = ContainerUtil.getFirstItem(cmdLine.getParametersList().getList());
        // For example, executable go with [build, -i, ./...] becomes vgo with [build, ./...],
        // while a run command keeps its "-i".
        filterOutInstallParameter = "build".equals(firstParameter) || "test".equals(firstParameter);
      }
      // replace the go executable with vgo and drop "-i" for build/test commands
      List<String> newParameters = new ArrayList<>();
      ParametersList list = cmdLine.getParametersList();
      for (String parameter : list.getParameters()) {
        // Parameters are matched by exact string, so the go path is swapped even when it is passed
        // to another executable, but then "-i" stays because the flag is false.
        if (goExecutablePath.equals(parameter)) {
          newParameters.add(vgoExecutablePath);
          continue;
        }
        if (filterOutInstallParameter && "-i".equals(parameter)) {
          continue;
        }
        newParameters.add(parameter);
      }
      list.clearAll();
      list.addAll(newParameters);
    }
  }
}
