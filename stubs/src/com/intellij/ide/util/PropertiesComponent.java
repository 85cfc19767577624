// Stand-in for the IDE platform's PropertiesComponent: a project's flags, stored in its workspace.
package com.intellij.ide.util;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@State(name = "PropertiesComponent", storages = @Storage("workspace.xml"))
public class PropertiesComponent implements PersistentStateComponent<PropertiesComponent.Flags> {
  private Flags myFlags = new Flags();

  @NotNull
  public static PropertiesComponent getInstance() {
    // A fresh instance on each call, unlike the platform's shared application service.
    return new PropertiesComponent();
  }

  public boolean getBoolean(@NotNull String name, boolean defaultValue) {
    // Always the default here; the three-argument setValue stores nothing.
    return defaultValue;
  }

  public void setValue(@NotNull String name, boolean value, boolean defaultValue) {
  }

  @NotNull
  public static PropertiesComponent getInstance(@NotNull Project project) {
    return project.getService(PropertiesComponent.class);
  }

  public boolean getBoolean(@NotNull String name) {
    return myFlags.getSet().contains(name);
  }

  public void setValue(@NotNull String name, boolean value) {
    myFlags.getSet().remove(name);
    if (value) myFlags.getSet().add(name);
  }

  @NotNull
  @Override
  public Flags getState() {
    return myFlags;
  }

  @Override
  public void loadState(@NotNull Flags state) {
    myFlags = state;
  }

  public static class Flags {
    private List<String> mySet = new ArrayList<>();

    @NotNull
    public List<String> getSet() {
      return mySet;
    }

    public void setSet(@NotNull List<String> set) {
      mySet = set;
    }
  }
}
