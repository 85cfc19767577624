/*
 * Holds, for each IDE module, a map from vgo module root directory to its VgoModule, and counts
 * modifications so callers can notice changes. findVgoModule finds the vgo module root that
 * encloses a file through VgoUtil and looks that root up. updateModule stores a changed VgoModule
 * only after the dependencies root is refreshed (when there is one) and
 * GoLibrariesUtil.updateLibraries calls back; the count is bumped at that point. The store happens
 * in that callback, not under the method's lock.
 */
package com.selradex.vgo.project;

import com.selradex.GoLibrariesUtil;
import com.selradex.vgo.VgoUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Keeps the vgo modules of each IDE module, keyed by their root directory,
 * and bumps the modification count whenever they change.
 */
public class VgoModulesRegistry extends SimpleModificationTracker {
  @NotNull private final Project myProject;
  /**
   * Written both from synchronized methods and from the deferred callback in updateModule, which
   * holds no lock; the inner per-module maps are plain HashMaps.
   */
  @NotNull private final ConcurrentHashMap<Module, Map<VirtualFile, VgoModule>> myModules = new ConcurrentHashMap<>();

  public VgoModulesRegistry(@NotNull Project project) {
    myProject = project;
  }

  public static VgoModulesRegistry getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, VgoModulesRegistry.class);
  }

  @NotNull
  public synchronized Collection<VgoModule> getModules(@NotNull Module module) {
    Map<VirtualFile, VgoModule> map = myModules.get(module);
    // Returns the live values view of the stored map rather than a copy, so later stores show
    // through it; an unknown module gives an empty list.
    return map != null ? map.values() : Collections.emptyList();
  }

  @Nullable
  public synchronized VgoModule findVgoModule(@NotNull Module module, @Nullable VirtualFile contextFile) {
    // A file outside every vgo module root of this module yields null before the map is consulted.
    VirtualFile root = VgoUtil.findParentModuleRoot(module, contextFile);
    if (root == null) {
      return null;
    }
    Map<VirtualFile, VgoModule> map = myModules.get(module);
    return map != null ? map.get(root) : null;
  }

  public synchronized void updateModule(@NotNull Module module, @NotNull VgoModule vgoModule) {
    // A new module stays invisible until onFinished runs; it then adds to the map stored by that
    // time, so updates of other vgo modules finishing in between are kept.
    Map<VirtualFile, VgoModule> modulesMap = myModules.getOrDefault(module, new HashMap<>());
    // The getOrDefault fallback map is never stored and only serves this comparison; a module
    // equal to the one already stored for the same root makes the call do nothing.
    VgoModule oldModule = modulesMap.get(vgoModule.getRoot());
    if (!vgoModule.equals(oldModule)) {
      Runnable onFinished = () -> {
        myModules.computeIfAbsent(module, __ -> new HashMap<>()).put(vgoModule.getRoot(), vgoModule);
        incModificationCount();
      };
      VirtualFile dependenciesRoot = VgoUtil.getDependenciesRoot(module.getProject(), module);
      if (dependenciesRoot != null) {
        // The refresh is recursive and runs asynchronously outside unit-test mode; the library
        // update starts from its callback, so it sees the refreshed dependency files.
        dependenciesRoot.refresh(!ApplicationManager.getApplication().isUnitTestMode(), true,
                                 () -> GoLibrariesUtil.updateLibraries(myProject, onFinished, null));
      }
      else {
        // Without a dependencies root, the library update runs at once.
        GoLibrariesUtil.updateLibraries(myProject, onFinished, null);
      }
    }
  }
}
