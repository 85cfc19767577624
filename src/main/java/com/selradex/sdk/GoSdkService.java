/*
 * Project-level persistent service that keeps the configured SDK home in SdkState, which the
 * platform saves and restores through getState and loadState. getSdk resolves the home path on
 * each call. It rebuilds the cached GoSdk only when that path differs from the last one or no SDK
 * has been built yet, so repeated calls reuse one object.
 */
package com.selradex.sdk;

import com.selradex.GoLibrariesUtil;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The project's Go SDK: the configured home, else GOROOT from the environment, else the GOROOT of the go on PATH.
 */
@State(name = "GoSdk", storages = @Storage("goSdk.xml"))
public class GoSdkService implements PersistentStateComponent<GoSdkService.SdkState> {
  @NotNull private final Project myProject;
  @NotNull private SdkState myState = new SdkState();
  @Nullable private String myHomePath;
  @NotNull private GoSdk mySdk = GoSdk.NULL;

  public GoSdkService(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static GoSdkService getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, GoSdkService.class);
  }

  @NotNull
  public GoSdk getSdk(@Nullable Module module) {
    String homePath = myState.getHomePath() != null ? myState.getHomePath() : GoSdkUtil.getGoEnv("GOROOT");
    // A NULL SDK is rebuilt on every call, so a home that becomes usable later is picked up even
    // if its path did not change.
    if (!Comparing.equal(homePath, myHomePath) || mySdk == GoSdk.NULL) {
      myHomePath = homePath;
      mySdk = GoSdk.fromHomePath(homePath);
    }
    return mySdk;
  }

  public void setSdkHomePath(@Nullable String homePath) {
    // The home is changed through a callback given to updateLibraries rather than set directly;
    // getSdk notices the new path on its next call.
    GoLibrariesUtil.updateLibraries(myProject, () -> myState.setHomePath(homePath), null);
  }

  public boolean isGoModule(@Nullable Module module) {
    return module != null;
  }

  @NotNull
  @Override
  public SdkState getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull SdkState state) {
    // Replaces the whole state object; the cached SDK is rebuilt on the next getSdk only if the
    // resolved home path differs.
    myState = state;
  }

  public static class SdkState {
    @Nullable private String myHomePath;

    @Nullable
    public String getHomePath() {
      return myHomePath;
    }

    public void setHomePath(@Nullable String homePath) {
      myHomePath = homePath;
    }
  }
}
