/*
 * Creates a Go module that uses vgo and records the vgo choices in project and global settings.
 * The wizard step adds SDK, vgo location and proxy fields, and listeners copy their text into
 * myVgoExecutablePath and myProxy as it changes. moduleCreated hands both values to
 * vgoModuleCreated, which schedules writing go.mod into the content root and turns vgo integration
 * on. The field factories and vgoModuleCreated are static and take all their state as arguments,
 * so they can be used without a builder.
 */
package com.selradex.vgo.wizard;

import com.selradex.GoConstants;
import com.selradex.GoExecutablePathField;
import com.selradex.GoIcons;
import com.selradex.project.GoModuleBuilderBase;
import com.selradex.project.GoProjectLibrariesService;
import com.selradex.psi.impl.GoPackage;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.sdk.combobox.GoSdkChooserCombo;
import com.selradex.vendor.GoVendoringUtil;
import com.selradex.vgo.VgoUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.configuration.VgoSettings;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.execution.process.KillableColoredProcessHandler;
import com.intellij.ide.util.projectWizard.ModuleWizardStep;
import com.intellij.notification.NotificationType;
import com.intellij.ide.util.projectWizard.SettingsStep;
import com.intellij.ide.util.projectWizard.WizardContext;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.AbstractQuery;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UI;
import com.intellij.webcore.util.ProcessOutputCatcher;

import java.io.IOException;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.text.Document;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoModuleBuilder extends GoModuleBuilderBase {
  /**
   * Mirrors the vgo location field, and an empty value (rendered as "Project SDK") means no
   * executable path gets stored.
   */
  private String myVgoExecutablePath = "";
  /**
   * Mirrors the proxy combo's editor text, and an empty value means no proxy gets stored.
   */
  private String myProxy = "";

  @Override
  public String getPresentableName() {
    return "Go Module (vgo)";
  }

  @Override
  public Icon getNodeIcon() {
    return GoIcons.ICON;
  }

  @Override
  protected void moduleCreated(@NotNull Module module, boolean isCreatingNewProject) {
    if (isCreatingNewProject) {
      // Only a new project turns off indexing of the whole GOPATH, and adding a module to an
      // existing project leaves that setting alone.
      GoProjectLibrariesService.getInstance(module.getProject()).setIndexEntireGopath(false);
    }
    vgoModuleCreated(module, myVgoExecutablePath, myProxy, isCreatingNewProject, getContentEntryPath());
  }

  @Override
  public ModuleWizardStep modifyProjectTypeStep(@NotNull SettingsStep settingsStep) {
    WizardContext wizardContext = settingsStep.getContext();
    Project project = wizardContext.getProject();
    Disposable disposable = wizardContext.getDisposable();
    GoSdkChooserCombo sdkCombo = null;
    // The SDK chooser appears for a new project or when the open project's default SDK is invalid;
    // otherwise sdkCombo stays null and the vgo field checks versions against that default SDK.
    if (wizardContext.isCreatingNewProject() ||
        project != null && !GoSdkService.getInstance(project).getSdk(null).isValid()) {
      sdkCombo = createSdkCombo(disposable);
      settingsStep.addSettingsField("Project SDK:", sdkCombo);
    }
    // These fields are skipped for an existing project that already has integration on, so both
    // mirrored values stay empty and vgoModuleCreated leaves the settings alone.
    if (wizardContext.isCreatingNewProject() ||
        project != null && !VgoProjectSettings.getInstance(project).isIntegrationEnabled()) {
      settingsStep.addSettingsField("Vgo location:", createVgoPathField(project, sdkCombo, disposable, text -> myVgoExecutablePath = text));
      settingsStep.addSettingsField("Proxy:", createProxyFieldPanel(createProxyField(disposable)));
    }
    return super.modifyProjectTypeStep(settingsStep);
  }

  @NotNull
  private ComboBox<String> createProxyField(Disposable disposable) {
    ComboBox<String> proxyField = createProxyField();
    // Listening to the editor's document updates myProxy on every keystroke, not only when a list
    // item is picked, and non-String items are ignored.
    DocumentListener listener = new DocumentAdapter() {
      @Override
      protected void textChanged(DocumentEvent e) {
        Object item = proxyField.getEditor().getItem();
        if (item instanceof String) {
          myProxy = (String)item;
        }
      }
    };
    BasicComboBoxEditor comboBoxEditor = new BasicComboBoxEditor() {
      @Override
      protected JTextField createEditorComponent() {
        JTextField textField = super.createEditorComponent();
        Document document = textField.getDocument();
        // The listener is added to each editor text field created and removed when the wizard's
        // disposable is disposed.
        Disposer.register(disposable, () -> document.removeDocumentListener(listener));
        document.addDocumentListener(listener);
        return textField;
      }
    };
    proxyField.setEditor(comboBoxEditor);
    return proxyField;
  }

  @NotNull
  public static JComponent createProxyFieldPanel(@NotNull JComponent proxyField) {
    return UI.PanelFactory.panel(proxyField)
      .withTooltip("Sets GOPROXY environment variable which allows further control over the download source."
                   + "<br/>Run <code>go help goproxy</code> for details").createPanel();
  }

  @NotNull
  public static ComboBox<String> createProxyField() {
    // The two fixed values come first, followed by the stored proxies in order, and the linked set
    // drops repeats, so a stored "direct" is listed once.
    Set<String> options = ContainerUtil.newLinkedHashSet("direct", "off");
    options.addAll(VgoSettings.getInstance().getProxies());
    ComboBox<String> comboBox = new ComboBox<>(ArrayUtil.toStringArray(options));
    // Editable so any proxy value can be typed, not only a listed one.
    comboBox.setEditable(true);
    return comboBox;
  }

  public static GoExecutablePathField createVgoPathField(@Nullable Project project,
                                                         @Nullable GoSdkChooserCombo sdkChooserCombo,
                                                         @NotNull Disposable parent,
                                                         @NotNull Consumer<? super String> textConsumer) {
    GoExecutablePathField result = new GoExecutablePathField("Vgo Executable", VgoSettings.getInstance().getExecutablePaths());
    result.setEmptyValueRenderer(r -> r.append("Project SDK", SimpleTextAttributes.SIMPLE_CELL_ATTRIBUTES));
    GoSdk defaultGoSdk = project != null ? GoSdkService.getInstance(project).getSdk(null) : GoSdk.NULL;
    if (sdkChooserCombo != null) {
      // An SDK that supports modules resets the path to empty, both at start and after each SDK
      // change; cached versions are cleared on change because the empty path's version depends on
      // the selected SDK.
      if (sdkChooserCombo.getSdk().supportsModules()) result.setPath("");
      sdkChooserCombo.addChangedListener(e -> {
        result.clearUnknownVersions();
        if (sdkChooserCombo.getSdk().supportsModules()) result.setPath("");
      });
    }
    result.setVersionFetcher(path -> {
      // For an empty path, a non-NULL SDK without module support fails with "Go <version> doesn't
      // support Go modules" (just "Go" if the version is empty); any other SDK succeeds with its
      // own version.
      if (path.isEmpty()) {
        GoSdk sdk = sdkChooserCombo != null ? sdkChooserCombo.getSdk() : defaultGoSdk;
        if (sdk != GoSdk.NULL && !sdk.supportsModules()) {
          String sdkVersion = sdk.getVersion();
          String version = StringUtil.isNotEmpty(sdkVersion) ? "Go " + sdkVersion : "Go";
          return new GoExecutablePathField.FetchVersionResult(false, version + " doesn't support Go modules");
        }
        return new GoExecutablePathField.FetchVersionResult(true, sdk.getVersion());
      }
      try {
        // A non-empty path is run as "<path> version" with GOROOT set to the chosen SDK's home, or
        // the default SDK's home when there is no chooser.
        GeneralCommandLine commandLine = new GeneralCommandLine(path)
          .withParameters("version")
          .withEnvironment("GOROOT", sdkChooserCombo != null ? sdkChooserCombo.getSdk().getHomePath() : defaultGoSdk.getHomePath());
        KillableColoredProcessHandler processHandler = new KillableColoredProcessHandler(commandLine, false);
        processHandler.setShouldDestroyProcessRecursively(true);
        processHandler.setShouldKillProcessSoftly(true);
        // The registry value is in seconds, so 10 gives a limit of 10000 ms.
        int timeoutMs = Registry.intValue("command.line.execution.timeout") * 1000;
        String output = new ProcessOutputCatcher(processHandler).run(null, timeoutMs).getStdout();
        // The version is the stdout text after the first "go:", and if that marker is missing or
        // nothing follows it, the result fails with a null version.
        String version = StringUtil.substringAfter(output, "go:");
        return new GoExecutablePathField.FetchVersionResult(StringUtil.isNotEmpty(version), StringUtil.nullize(version));
      }
      catch (ExecutionException ignore) {}
      // Reached after an ExecutionException, and the field gets a failed result with no version.
      return new GoExecutablePathField.FetchVersionResult(false, null);
    });

    result.discover(new AbstractQuery<String>() {
      @Override
      protected boolean processResults(@NotNull Processor<? super String> consumer) {
        // Vgo executables found in GOPATH are passed to discover as candidate paths.
        GoSdkUtil.processExecutablesInGoPath("vgo", project, null, file -> consumer.process(file.getPath()));
        return false;
      }
    });
    // The consumer receives the initial path at once and again on every change, so the caller's
    // copy keeps up with the field.
    textConsumer.consume(result.getPath());
    result.addChangedListener(__ -> textConsumer.consume(result.getPath()));
    Disposer.register(parent, result);
    return result;
  }

  public static void vgoModuleCreated(@NotNull Module module,
                                      @NotNull String vgoExecutablePath,
                                      @NotNull String proxy,
                                      boolean isCreatingNewProject,
                                      @Nullable String contentRoot) {
    // go.mod is written later, inside a write action. An IOException leaves the module without
    // go.mod and is shown as an error notification.
    if (!StringUtil.isEmpty(contentRoot)) {
      ApplicationManager.getApplication().invokeLater(() -> WriteAction.run(() -> {
        try {
          // If no directory can be made or found, go.mod is skipped without a notification.
          VirtualFile contentRootDir = VfsUtil.createDirectoryIfMissing(contentRoot);
          if (contentRootDir != null) {
            VirtualFile goModFile = contentRootDir.createChildData(module, VgoUtil.GO_MOD);
            PsiDirectory directory = PsiManager.getInstance(module.getProject()).findDirectory(contentRootDir);
            // Uses the root package's import path, computed with the module's vendoring setting;
            // with no PSI directory or no import path it falls back to the directory name, so a
            // root named hello gives module "hello" in UTF-8.
            String moduleName = directory != null
                                ? GoPackage.in(directory, "").getImportPath(GoVendoringUtil.isVendoringEnabled(module))
                                : null;
            String content = "module \"" + ObjectUtils.notNull(moduleName, contentRootDir.getName()) + "\"";
            goModFile.setBinaryContent(content.getBytes(CharsetToolkit.UTF8_CHARSET));
          }
        }
        catch (IOException e) {
          GoConstants.GO_NOTIFICATION_GROUP.createNotification("Cannot create go.mod", e.getMessage(), NotificationType.ERROR, null)
            .notify(module.getProject());
        }
      }));
    }
    // Settings are written only for a new project or when integration is still off, so an existing
    // vgo project's settings are not overwritten.
    if (isCreatingNewProject || !VgoProjectSettings.getInstance(module.getProject()).isIntegrationEnabled()) {
      VgoSettings vgoGlobalSettings = VgoSettings.getInstance();
      VgoProjectSettings vgoProjectSettings = VgoProjectSettings.getInstance(module.getProject());
      vgoProjectSettings.setIntegrationEnabled(true);
      // Non-empty values go into the global lists that fill the proxy combo and path field next
      // time, and into this project's settings; empty values change neither.
      if (!proxy.isEmpty()) {
        vgoGlobalSettings.addProxy(proxy);
        vgoProjectSettings.setProxy(proxy);
      }
      if (!vgoExecutablePath.isEmpty()) {
        vgoGlobalSettings.addExecutablePath(vgoExecutablePath);
        vgoProjectSettings.setExecutablePath(vgoExecutablePath);
      }
    }
  }
}
