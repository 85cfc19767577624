/*
 * Static helpers for Go module (go.mod) directories in an IDE project. isVgoModule decides whether
 * a directory is a module root by first asking a file-parents index about the directory's name
 * within the module content scope, then checking the directory's own children.
 * findParentModuleRoot climbs upward from a file using that test. getDependenciesRoot finds the
 * module cache under the first GOPATH root, and getExtraEnvironment builds the variables for
 * running go commands from project settings. The nested index class registers go.mod with the
 * parents index under the ID that isVgoModule queries.
 */
package com.selradex.vgo;

import com.selradex.index.GoFileParentsIndex;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.vendor.GoVendoringUtil;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.ID;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VgoUtil {
  public static final String GO_MOD = "go.mod";

  private static final String VGO_MODULE_ENV = "GO111MODULE";
  private static final String GO_PROXY = "GOPROXY";

  @Contract("_, null -> false")
  public static boolean isVgoModule(@NotNull Module module, @Nullable VirtualFile dir) {
    // Null, non-directory and vendored directories are rejected before any index lookup, so a
    // vendored copy of a module never counts as a root.
    if (dir == null || !dir.isDirectory() || GoVendoringUtil.isVendoredFile(dir, module)) return false;

    GlobalSearchScope scope = module.getModuleContentScope();
    // The lookup is by directory name only, so a hit means some directory with this name in the
    // content scope holds a go.mod; the findChild check below confirms it for this exact
    // directory.
    if (!GoFileParentsIndex.contains(VgoFileParentsIndex.NAME, dir.getName(), scope)) return false;

    VirtualFile goMod = dir.findChild(GO_MOD);
    // A child directory that happens to be named go.mod doesn't make a root.
    return goMod != null && !goMod.isDirectory();
  }

  @Contract("_, null -> null")
  public static VirtualFile findParentModuleRoot(@NotNull Module module, @Nullable VirtualFile file) {
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      if (isVgoModule(module, f)) return f;
    }
    return null;
  }

  public static boolean isGoModFile(@Nullable VirtualFile file) {
    return file != null && !file.isDirectory() && GO_MOD.equals(file.getName());
  }

  @Nullable
  public static VirtualFile getDependenciesRoot(@NotNull Project project, @Nullable Module module) {
    VirtualFile goPathRoot = ContainerUtil.getFirstItem(GoSdkUtil.getGoPathRoots(project, module));
    if (goPathRoot != null) {
      File file = new File(VfsUtilCore.virtualToIoFile(goPathRoot), "pkg/mod");
      VirtualFile dependenciesRoot = VfsUtil.findFileByIoFile(file, false);
      if (dependenciesRoot != null) return dependenciesRoot;

      // When the VFS doesn't know pkg/mod yet, a refresh is queued for later so a future call can
      // find it; this call falls through to the source-root fallback instead.
      ApplicationManager.getApplication().invokeLater(() -> LocalFileSystem.getInstance().refreshIoFiles(Collections.singleton(file), true, false, null));
    }

    VirtualFile goPathSrc = ContainerUtil.getFirstItem(GoSdkUtil.getGoPathSources(project, module, true));
    // Null when there are no GOPATH sources or the first one has no "mod" child.
    return goPathSrc != null ? goPathSrc.findChild("mod") : null;
  }

  @NotNull
  public static Map<String, String> getExtraEnvironment(@NotNull VgoProjectSettings vgoProjectSettings) {
    Map<String, String> environment = ContainerUtil.newHashMap();
    // GO111MODULE is set to on in every returned map.
    environment.put(VGO_MODULE_ENV, "on");

    String proxy = vgoProjectSettings.getProxy();
    // An empty proxy setting leaves GOPROXY out of the map.
    if (!proxy.isEmpty()) {
      environment.put(GO_PROXY, proxy);
    }

    return environment;
  }

  public static class VgoFileParentsIndex extends GoFileParentsIndex {
    /**
     * Same ID that isVgoModule passes to GoFileParentsIndex.contains.
     */
    public final static ID<String, Void> NAME = ID.create("go.vgo.module.parent");

    public VgoFileParentsIndex() {
      super(NAME, GO_MOD);
    }
  }
}
