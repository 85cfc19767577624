/*
 * Project component that switches vgo status tracking on and off for a project's Go modules. On
 * open it first checks the plugin version and stops with a warning if it is too old. On first open
 * it makes a one-time decision about whole-GOPATH indexing. Once the project is initialized it
 * either enables tracking or advertises the integration. After that it follows the settings topic
 * to enable or disable tracking. Tracking state lives in VgoIntegrationState, which keeps one
 * tracker and one message bus connection per module. Disposing those per-module components unhooks
 * the module's document and VFS listeners.
 */
package com.selradex.vgo;

import com.selradex.GoConstants;
import com.selradex.project.GoModuleSettings;
import com.selradex.project.GoProjectLibrariesService;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.ProjectTopics;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManager;
import com.intellij.ide.plugins.PluginManagerConfigurable;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.components.AbstractProjectComponent;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.EditorEventMulticaster;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.util.ProgressIndicatorUtils;
import com.intellij.openapi.progress.util.ReadTask;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.ui.GuiUtils;
import com.intellij.util.SystemProperties;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;
import com.intellij.util.text.VersionComparatorUtil;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoIntegrationManager extends AbstractProjectComponent {

  /**
   * Shared by the startup callback, the settings listener and projectClosed; every mutating method
   * on it is synchronized.
   */
  private final VgoIntegrationState myState;
  /**
   * Listens for settings changes; set in projectOpened and cleared in projectClosed, so it is null
   * before open, after close, or when the version check failed.
   */
  private MessageBusConnection myVgoIntegrationConnection;

  /**
   * When this system property is true, enableVgoIntegration returns without tracking anything.
   */
  private static final String VGO_DISABLE_STATUS_TRACKING = "go.vgo.disable.status.tracking";

  public VgoIntegrationManager(@NotNull Project project) {
    super(project);
    myState = new VgoIntegrationState(project);
  }

  @NotNull
  public static VgoIntegrationManager getInstance(@NotNull Project project) {
    return project.getComponent(VgoIntegrationManager.class);
  }

  @Nullable
  public VgoStatusTracker getTracker(@Nullable Module module) {
    // A null or untracked module yields null, because only modules passed to trackModule become
    // keys.
    VgoIntegrationComponents components = myState.myVgoModules.get(module);
    return components != null ? components.tracker : null;
  }

  @Override
  public void projectOpened() {
    // An outdated plugin leaves everything unsubscribed; projectClosed then sees a null
    // connection, and disableVgoIntegration returns early because nothing is enabled.
    if (!pluginIsUpToDate(myProject)) return;

    VgoIntegrationAdvertiser vgoIntegrationAdvertiser = new VgoIntegrationAdvertiser(myProject);
    PropertiesComponent propertiesComponent = PropertiesComponent.getInstance(myProject);
    // The flag is set before the decision is made, so the GOPATH indexing change is attempted at
    // most once per project, even across later opens.
    if (!propertiesComponent.getBoolean("go.gopath.indexing.explicitly.defined")) {
      propertiesComponent.setValue("go.gopath.indexing.explicitly.defined", true);
      // With no Go modules yet, the decision waits for the first GO_SUPPORT_TOPIC event. The
      // listener disconnects after that first event whether or not Go modules exist by then.
      if (GoSdkUtil.getGoModules(myProject).isEmpty()) {
        MessageBusConnection goModulesAppearedConnection = myProject.getMessageBus().connect(myProject);
        goModulesAppearedConnection.subscribe(GoModuleSettings.GO_SUPPORT_TOPIC, module -> {
          if (!GoSdkUtil.getGoModules(myProject).isEmpty()) {
            disableGopathIndexingIfNeeded();
            vgoIntegrationAdvertiser.advertiseIfNeeded();
          }
          goModulesAppearedConnection.disconnect();
        });
      }
      else {
        disableGopathIndexingIfNeeded();
      }
    }
    StartupManager.getInstance(myProject).runWhenProjectIsInitialized(() -> {
      // The project may be closed before initialization completes.
      if (myProject.isDisposed()) return;

      if (VgoProjectSettings.getInstance(myProject).isIntegrationEnabled()) {
        myState.enableVgoIntegration();
      }
      else {
        vgoIntegrationAdvertiser.advertiseIfNeeded();
      }
    });

    myVgoIntegrationConnection = myProject.getMessageBus().connect(myProject);
    // Enabling and disabling are both no-ops when already in the requested state, so repeated
    // events are harmless.
    myVgoIntegrationConnection.subscribe(VgoProjectSettings.VGO_INTEGRATION_TOPIC, () -> {
      if (VgoProjectSettings.getInstance(myProject).isIntegrationEnabled()) {
        myState.enableVgoIntegration();
      }
      else {
        myState.disableVgoIntegration();
      }
    });
  }

  private static boolean pluginIsUpToDate(@NotNull Project project) {
    // Passes for snapshot builds or when VersionComparatorUtil ranks the version at or above
    // "181.4668.68". For example "181.5087.20" passes, while "173.3942.27" or a missing descriptor
    // shows the warning and returns false.
    IdeaPluginDescriptor descriptor = PluginManager.getPlugin(PluginId.getId("com.selradex"));
    if (descriptor != null && (descriptor.getVersion().endsWith("SNAPSHOT")
                               || VersionComparatorUtil.compare(descriptor.getVersion(), "181.4668.68") >= 0)) {
      return true;
    }

    GoConstants.GO_NOTIFICATION_GROUP
      .createNotification("Go Module (vgo) support is disable",
                          "Please upgrade Go plugin to enable Vgo support",
                          NotificationType.WARNING, null)
      .addAction(new NotificationAction("Plugins settings") {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e, @NotNull Notification notification) {
          ShowSettingsUtil.getInstance().showSettingsDialog(project, PluginManagerConfigurable.class);
        }
      })
      .notify(project);
    return false;
  }


  @Override
  public void projectClosed() {
    // The settings listener is detached first, so a late settings event cannot re-enable tracking
    // after the disable below.
    if (myVgoIntegrationConnection != null) {
      myVgoIntegrationConnection.disconnect();
      myVgoIntegrationConnection = null;
    }
    myState.disableVgoIntegration();
  }

  private void disableGopathIndexingIfNeeded() {
    GoProjectLibrariesService librariesService = GoProjectLibrariesService.getInstance(myProject);
    // Acts only while whole-GOPATH indexing is on. It switches indexing off on the UI thread,
    // skipping that if the project was disposed meanwhile, and schedules a background check that
    // may turn it back on.
    if (librariesService.isIndexEntireGopath()) {
      GuiUtils.invokeLaterIfNeeded(() -> {
        if (!myProject.isDisposed()) {
          librariesService.setIndexEntireGopath(false);
        }
      }, ModalityState.defaultModalityState());
      enableGopathIndexingBackIfNeeded();
    }
  }

  private void enableGopathIndexingBackIfNeeded() {
    // Scheduled with write-action priority, so the read task is cancelled whenever a write action
    // starts. onCanceled schedules a fresh task, and the full scan restarts until it completes.
    ReadTask readTask = new ReadTask() {
      @Nullable
      @Override
      public Continuation runBackgroundProcess(@NotNull ProgressIndicator indicator) throws ProcessCanceledException {
        if (myProject.isDisposed()) return null;
        // Waits for smart mode so module roots are read only after indexing finishes.
        return DumbService.getInstance(myProject).runReadActionInSmartMode(() -> performInReadAction(indicator));
      }

      @Nullable
      @Override
      public Continuation performInReadAction(@NotNull ProgressIndicator indicator) throws ProcessCanceledException {
        if (myProject.isDisposed()) return null;
        Collection<Module> modules = GoSdkUtil.getGoModules(myProject);
        // turn GOPATH indexing back on unless every content root of every Go module is a vgo module
        if (modules.isEmpty()) return new Continuation(() -> GoProjectLibrariesService.getInstance(myProject).setIndexEntireGopath(true));
        for (Module module : modules) {
          for (VirtualFile root : ModuleRootManager.getInstance(module).getContentRoots()) {
            // For example, with two Go modules, one root of the second failing isVgoModule is
            // enough to re-enable GOPATH indexing.
            if (!VgoUtil.isVgoModule(module, root)) {
              return new Continuation(() -> GoProjectLibrariesService.getInstance(myProject).setIndexEntireGopath(true));
            }
            // Checking cancellation per root lets a pending write action interrupt a long scan.
            indicator.checkCanceled();
          }
        }
        // Reached only when every content root of every Go module passed, so GOPATH indexing stays
        // off.
        return null;
      }

      @Override
      public void onCanceled(@NotNull ProgressIndicator indicator) {
        enableGopathIndexingBackIfNeeded();
      }
    };

    ProgressIndicatorUtils.scheduleWithWriteActionPriority(readTask);
  }

  /**
   * Integration counts as enabled while its tracking connection is subscribed, with or without
   * tracked modules; all mutators are synchronized on this object.
   */
  private static class VgoIntegrationState {
    private final Project myProject;
    /**
     * Keyed by Go module. Entries are added only by trackModule and removed by untrackModule with
     * remove=true or by clear in disableVgoIntegration.
     */
    private final Map<Module, VgoIntegrationComponents> myVgoModules = ContainerUtil.newHashMap();
    /**
     * Non-null exactly while integration is enabled; alreadyEnabled relies on this.
     */
    private MessageBusConnection myModulesTrackingConnection;

    private VgoIntegrationState(@NotNull Project project) {
      myProject = project;
    }

    public synchronized void enableVgoIntegration() {
      if (myProject.isDisposed() || alreadyEnabled() || SystemProperties.getBooleanProperty(VGO_DISABLE_STATUS_TRACKING, false)) return;

      // One multicaster is shared by all module trackers, including modules tracked later from the
      // listeners below.
      EditorEventMulticaster editorEventMulticaster = EditorFactory.getInstance().getEventMulticaster();
      Collection<Module> modules = GoSdkUtil.getGoModules(myProject);
      for (Module module : modules) {
        trackModule(module, editorEventMulticaster);
      }

      myModulesTrackingConnection = myProject.getMessageBus().connect(myProject);
      // Each support event re-checks the module. A Go module is tracked, or refreshed if already
      // known. Any other module has its components disposed and removed.
      myModulesTrackingConnection.subscribe(GoModuleSettings.GO_SUPPORT_TOPIC, module -> {
        if (GoSdkService.getInstance(module.getProject()).isGoModule(module)) {
          trackModule(module, editorEventMulticaster);
        }
        else {
          untrackModule(module, true);
        }
      });

      myModulesTrackingConnection.subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
        @Override
        public void rootsChanged(ModuleRootEvent event) {
          // Any root change triggers a full rescan of the Go module set.
          updateTrackedModules();
        }
      });
    }

    public synchronized void disableVgoIntegration() {
      if (!alreadyEnabled()) return;

      if (myModulesTrackingConnection != null) {
        myModulesTrackingConnection.disconnect();
        myModulesTrackingConnection = null;
      }

      // remove=false avoids altering the map while forEach iterates it; the clear that follows
      // empties it afterwards.
      myVgoModules.forEach((module, components) -> untrackModule(module, false));
      myVgoModules.clear();
    }

    private boolean alreadyEnabled() {
      return myModulesTrackingConnection != null;
    }

    private synchronized void updateTrackedModules() {
      EditorEventMulticaster editorEventMulticaster = EditorFactory.getInstance().getEventMulticaster();
      Set<Module> currentModules = ContainerUtil.newHashSet(GoSdkUtil.getGoModules(myProject));
      // Entries for modules no longer reported as Go modules are disposed and removed. Current
      // modules are then either newly tracked or get their dependency refresh scheduled.
      ContainerUtil.filter(myVgoModules, (key) -> isNotCurrent(currentModules, key)).forEach((m, c) -> untrackModule(m, true));
      for (Module module : currentModules) {
        VgoIntegrationComponents components = myVgoModules.get(module);
        if (components == null) {
          trackModule(module, editorEventMulticaster);
        }
        else {
          components.tracker.scheduleUpdatingDependenciesOfAllModules();
        }
      }
    }

    private synchronized void trackModule(@NotNull Module module, @NotNull EditorEventMulticaster editorEventMulticaster) {
      VgoIntegrationComponents components = myVgoModules.get(module);
      // A repeated call for a known module only schedules a refresh, so no second tracker or
      // connection is created.
      if (components != null) {
        components.tracker.scheduleUpdatingDependenciesOfAllModules();
        return;
      }

      VgoStatusTracker tracker = new VgoStatusTracker(module);

      MessageBusConnection connection = myProject.getMessageBus().connect(myProject);
      connection.subscribe(VirtualFileManager.VFS_CHANGES, tracker);

      components = new VgoIntegrationComponents(tracker, connection);
      // Both the document listener and the VFS connection hang off components as their parent
      // disposable. Disposing components therefore removes both listeners.
      editorEventMulticaster.addDocumentListener(tracker, components);
      Disposer.register(components, connection);
      tracker.scheduleUpdatingDependenciesOfAllModules();

      myVgoModules.put(module, components);
    }

    private synchronized void untrackModule(@NotNull Module module, boolean remove) {
      // remove=false is used only when the caller clears the map itself.
      VgoIntegrationComponents components = remove ? myVgoModules.remove(module) : myVgoModules.get(module);
      if (components != null) {
        Disposer.dispose(components);
      }
    }

    private static boolean isNotCurrent(Set<Module> currentModules, Module m) {
      return !currentModules.contains(m);
    }
  }

  /**
   * Exists only as the parent disposable for one module's document listener and message bus
   * connection; Disposer releases those children when this object is disposed, so its own dispose
   * has nothing to do.
   */
  private static class VgoIntegrationComponents implements Disposable {
    public final VgoStatusTracker tracker;
    public final MessageBusConnection connection;

    private VgoIntegrationComponents(@NotNull VgoStatusTracker tracker, @NotNull MessageBusConnection connection) {
      this.tracker = tracker;
      this.connection = connection;
    }

    @Override
    public void dispose() {
    }
  }
}
