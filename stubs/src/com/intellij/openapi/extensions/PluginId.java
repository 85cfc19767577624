// Stand-in for the IDE platform's PluginId.
package com.intellij.openapi.extensions;

import org.jetbrains.annotations.NotNull;

public class PluginId {
  private final String myId;

  private PluginId(@NotNull String id) {
    myId = id;
  }

  @NotNull
  public static PluginId getId(@NotNull String id) {
    // A new instance on each call; the platform interns ids.
    return new PluginId(id);
  }

  @NotNull
  public String getIdString() {
    return myId;
  }
}
