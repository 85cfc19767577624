/*
 * Per-project vgo settings kept in the workspace file: integration on/off, executable path and
 * proxy. Each setter returns without effect when the value is unchanged; otherwise it hands
 * GoLibrariesUtil.updateLibraries both the field assignment and a publication of changed() on
 * VGO_INTEGRATION_TOPIC. getState returns the live state object and loadState copies loaded values
 * into it, so myState remains the same instance for the service's lifetime.
 */
package com.selradex.vgo.configuration;

import com.selradex.GoLibrariesUtil;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.util.messages.Topic;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Tag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(
  name = "VgoProject",
  storages = @Storage("$WORKSPACE_FILE$"))
public class VgoProjectSettings implements PersistentStateComponent<VgoProjectSettings.VgoProjectSettingsState> {
  /**
   * All three setters publish on this topic after a real change.
   */
  public static final Topic<VgoIntegrationListener> VGO_INTEGRATION_TOPIC = Topic.create("vgo integration toggled",
                                                                                         VgoIntegrationListener.class);
  private final VgoProjectSettingsState myState;
  private final Project myProject;

  public VgoProjectSettings(@NotNull Project project) {
    myState = new VgoProjectSettingsState();
    myProject = project;
  }

  @NotNull
  public static VgoProjectSettings getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, VgoProjectSettings.class);
  }

  public void setIntegrationEnabled(boolean isEnabled) {
    if (myState.integrationEnabled != isEnabled) {
      // The comparison reads the current value, but the field is written only inside the callback
      // given to updateLibraries.
      GoLibrariesUtil.updateLibraries(myProject, () -> myState.integrationEnabled = isEnabled,
                                      () -> myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).changed());
    }
  }

  public boolean isIntegrationEnabled() {
    return myState.integrationEnabled;
  }

  public void setExecutablePath(@NotNull String vgoExecutablePath) {
    // An equal string triggers neither a library update nor a notification.
    if (!vgoExecutablePath.equals(myState.executablePath)) {
      GoLibrariesUtil.updateLibraries(myProject, () -> myState.executablePath = vgoExecutablePath,
                                      () -> myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).changed());
    }
  }

  @NotNull
  public String getExecutablePath() {
    return myState.executablePath;
  }

  public void setProxy(@NotNull String proxy) {
    if (!proxy.equals(myState.proxy)) {
      GoLibrariesUtil.updateLibraries(myProject, () -> myState.proxy = proxy,
                                      () -> myProject.getMessageBus().syncPublisher(VGO_INTEGRATION_TOPIC).changed());
    }
  }

  @NotNull
  public String getProxy() {
    return myState.proxy;
  }

  @Override
  @Nullable
  public VgoProjectSettingsState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull VgoProjectSettingsState state) {
    // Copies fields from the deserialized state into the existing myState rather than replacing
    // it, since the field is final.
    XmlSerializerUtil.copyBean(state, myState);
  }

  /**
   * Defaults are integration off and empty strings; an empty proxy makes getExtraEnvironment omit
   * GOPROXY.
   */
  static class VgoProjectSettingsState {
    @Tag("integration-enabled")
    public boolean integrationEnabled;
    @Tag("exec-path")
    public String executablePath = "";
    @Tag("proxy")
    public String proxy = "";
  }

  public interface VgoIntegrationListener {
    void changed();
  }
}
