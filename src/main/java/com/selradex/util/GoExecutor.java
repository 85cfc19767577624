/*
 * Builds and runs one command for a project and an optional module. The with methods fill fields
 * in any order, then execute starts the process, waits for it, and reports through a notification
 * as configured. When no executable path is set, the go executable of the module's SDK is used.
 * The result is the standard output of a zero exit, or null for every other outcome, including a
 * missing executable.
 */
package com.selradex.util;

import com.selradex.GoConstants;
import com.selradex.sdk.GoSdkService;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.execution.process.ProcessOutput;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.webcore.util.ProcessOutputCatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Runs the SDK's go (or another executable) for a module; the result can be shown in a notification. */
public class GoExecutor {
  private final Project myProject;
  @Nullable private final Module myModule;
  private final Map<String, String> myEnvironment = new HashMap<>();
  private final List<String> myParameters = new ArrayList<>();
  @Nullable private String myExePath;
  @Nullable private String myWorkDirectory;
  private String myPresentableName = "go";
  private boolean myShowOnSuccess;
  private boolean myShowOnError;
  private boolean myShowOutput;

  private GoExecutor(@NotNull Project project, @Nullable Module module) {
    myProject = project;
    myModule = module;
  }

  @NotNull
  public static GoExecutor in(@NotNull Project project, @Nullable Module module) {
    return new GoExecutor(project, module);
  }

  @NotNull
  public GoExecutor withExePath(@Nullable String exePath) {
    myExePath = exePath;
    return this;
  }

  @NotNull
  public GoExecutor withPresentableName(@NotNull String name) {
    myPresentableName = name;
    return this;
  }

  @NotNull
  public GoExecutor withExtraEnvironment(@NotNull Map<String, String> environment) {
    // Entries accumulate over calls; a later value for the same name replaces the earlier one.
    myEnvironment.putAll(environment);
    return this;
  }

  @NotNull
  public GoExecutor withParameters(@NotNull String... parameters) {
    // Parameters append in call order, so two calls build one argument list.
    Collections.addAll(myParameters, parameters);
    return this;
  }

  @NotNull
  public GoExecutor withWorkDirectory(@NotNull String workDirectory) {
    myWorkDirectory = workDirectory;
    return this;
  }

  @NotNull
  public GoExecutor showNotifications(boolean onSuccess, boolean onError) {
    myShowOnSuccess = onSuccess;
    myShowOnError = onError;
    return this;
  }

  @NotNull
  public GoExecutor withPrintingOutputAsStatus() {
    myShowOutput = true;
    return this;
  }

  public void executeWithProgress(boolean modal, boolean cancellable, @NotNull Consumer<Boolean> onFinished) {
    // Runs in the calling thread and reports true exactly when execute returned output, that is,
    // on a zero exit.
    onFinished.consume(execute() != null);
  }

  /** The standard output of a run that exits with 0, else null. */
  @Nullable
  public String execute() {
    String exePath = myExePath != null ? myExePath : GoSdkService.getInstance(myProject).getSdk(myModule).getGoExecutablePath();
    ProcessOutput output = null;
    // This message is kept when no executable path is found, so an error notification then
    // explains why.
    String message = "No go executable";
    try {
      if (exePath != null) {
        GeneralCommandLine commandLine = new GeneralCommandLine(exePath).withParameters(ArrayUtil.toStringArray(myParameters))
          .withWorkDirectory(myWorkDirectory);
        myEnvironment.forEach(commandLine::withEnvironment);
        output = new ProcessOutputCatcher(new KillableColoredProcessHandler(commandLine, false))
          .run(null, Registry.intValue("command.line.execution.timeout") * 1000);
        // Output becomes the message when it was asked for or on a non-zero exit, so failures show
        // stdout and stderr; a quiet success shows "Finished".
        message = myShowOutput || output.getExitCode() != 0 ? (output.getStdout() + output.getStderr()).trim() : "Finished";
      }
    }
    catch (ExecutionException e) {
      message = e.getMessage();
    }
    // A missing executable or an ExecutionException leaves output null, which counts as failure.
    boolean success = output != null && output.getExitCode() == 0;
    // Success notifies only if enabled for success, and failure only if enabled for errors.
    if (success ? myShowOnSuccess : myShowOnError) {
      NotificationType type = success ? NotificationType.INFORMATION : NotificationType.ERROR;
      GoConstants.GO_NOTIFICATION_GROUP.createNotification(myPresentableName, message, type, null).notify(myProject);
    }
    return success ? output.getStdout() : null;
  }
}
