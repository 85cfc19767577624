/*
 * Quick fix that runs the Go tool with the arguments "mod tidy" in the root directory of one vgo
 * module, then updates what the IDE knows about that module. applyFix first checks that the
 * project, the problem element, the module root and the Go SDK are still usable. It then saves
 * open documents and launches the command with progress. The completion callback asks the module's
 * status tracker to re-read go.mod and refreshes the virtual file system.
 */
package com.selradex.vgo.imports;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoExecutor;
import com.selradex.util.GoUtil;
import com.selradex.vgo.VgoIntegrationManager;
import com.selradex.vgo.VgoStatusTracker;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoModule;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class VgoSyncPackageFix extends LocalQuickFixBase implements HighPriorityAction {

  @NotNull private final VgoModule myVgoModule;

  /**
   * The display name carries the module's import path, e.g. "Sync packages of example.org/app",
   * while "Sync packages" is the family name shared by every instance.
   */
  public VgoSyncPackageFix(@NotNull VgoModule module) {
    super("Sync packages of " + module.getImportPath(), "Sync packages");
    myVgoModule = module;
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    if (project.isDisposed()) return;
    PsiElement element = descriptor.getPsiElement();
    // The fix can be applied well after the problem was reported, so a stale element or a deleted
    // module root ends it silently instead of running the command in a missing directory.
    if (element == null || !element.isValid() || !myVgoModule.getRoot().isValid()) return;

    Module module = GoUtil.module(element);
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
    if (!sdk.isValid()) return;

    // Unsaved editor changes, such as an edited go.mod, must reach the disk before the external
    // command reads the files.
    FileDocumentManager.getInstance().saveAllDocuments();

    VgoProjectSettings vgoProjectSettings = VgoProjectSettings.getInstance(project);
    // Run undo-transparently so the files the command changes are not recorded as a separate
    // undoable step.
    CommandProcessor.getInstance().runUndoTransparentAction(
      () -> GoExecutor.in(project, module)
        .withExePath(StringUtil.nullize(vgoProjectSettings.getExecutablePath()))
        .withPresentableName(getName())
        .withExtraEnvironment(VgoUtil.getExtraEnvironment(vgoProjectSettings))
        .withParameters("mod", "tidy")
        .withWorkDirectory(myVgoModule.getRoot().getPath())
        .showNotifications(false, true)
        .withPrintingOutputAsStatus()
        .executeWithProgress(true, true, e -> {
          // With no tracker for this module, or no go.mod in the module root, only the file-system
          // refresh below happens.
          VgoStatusTracker tracker = VgoIntegrationManager.getInstance(project).getTracker(module);
          if (tracker != null) {
            VirtualFile goModFile = myVgoModule.getRoot().findChild(VgoUtil.GO_MOD);
            if (goModFile != null) {
              tracker.scheduleUpdatingDependencies(goModFile);
            }
          }
          // Asynchronous refresh with no follow-up action, so files rewritten by the command
          // become visible in the IDE.
          VirtualFileManager.getInstance().asyncRefresh(null);
        }));
  }
}
