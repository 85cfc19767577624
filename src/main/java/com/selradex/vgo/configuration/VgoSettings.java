/*
 * Application-wide history of vgo executable paths and proxies, saved in vgo.xml. Each add removes
 * an earlier copy and puts the value at the front, so each list holds distinct values, most recent
 * first; empty strings are ignored. The component serializes itself: getState returns this
 * instance and loadState copies a loaded instance's state into it.
 */
package com.selradex.vgo.configuration;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xmlb.XmlSerializerUtil;
import com.intellij.util.xmlb.annotations.Tag;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@State(name = "vgo", storages = @Storage("vgo.xml"))
public class VgoSettings implements PersistentStateComponent<VgoSettings> {
  @Tag("exec-paths")
  private final LinkedList<String> myExecutablePaths = ContainerUtil.newLinkedList();

  @Tag("proxies")
  private final LinkedList<String> myProxies = ContainerUtil.newLinkedList();

  @NotNull
  public static VgoSettings getInstance() {
    return ServiceManager.getService(VgoSettings.class);
  }

  public void addExecutablePath(@NotNull String vgoExecutablePath) {
    if (vgoExecutablePath.isEmpty()) return;
    // Removing before addFirst keeps entries unique; with [a, b], adding b gives [b, a].
    myExecutablePaths.remove(vgoExecutablePath);
    myExecutablePaths.addFirst(vgoExecutablePath);
  }

  @NotNull
  public List<String> getExecutablePaths() {
    // Callers get a read-only list and can change the history only through addExecutablePath.
    return ContainerUtil.unmodifiableOrEmptyList(myExecutablePaths);
  }

  public void addProxy(@NotNull String proxy) {
    if (proxy.isEmpty()) return;
    myProxies.remove(proxy);
    // Same move-to-front rule as addExecutablePath: with [x, y], adding y gives [y, x].
    myProxies.addFirst(proxy);
  }

  @NotNull
  public List<String> getProxies() {
    return ContainerUtil.unmodifiableOrEmptyList(myProxies);
  }

  @Nullable
  @Override
  public VgoSettings getState() {
    return this;
  }

  @Override
  public void loadState(@NotNull VgoSettings state) {
    XmlSerializerUtil.copyBean(state, this);
  }
}
