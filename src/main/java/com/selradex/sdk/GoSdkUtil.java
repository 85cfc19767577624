/*
 * Static helpers for the Go SDK and GOPATH. They compare dotted version strings, find and parse
 * the SDK version file, and locate executables. They read Go environment variables, falling back
 * to a cached `go env` run. They also collect GOPATH roots and source roots from the project and
 * application library settings, the system GOPATH and GoRootsProvider extensions.
 * getAllImportPaths combines these to express a directory as an import path relative to the SDK
 * src directory and each GOPATH src root.
 */
package com.selradex.sdk;

import com.selradex.project.GoApplicationLibrariesService;
import com.selradex.project.GoProjectLibrariesService;
import com.selradex.project.GoRootsProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSdkUtil {
  /**
   * Captures only digits and dots, so a suffix ends the match: "go1.20beta1" yields "1.20".
   */
  private static final Pattern GO_VERSION = Pattern.compile("go(\\d+(?:\\.\\d+)*)");
  /**
   * Tried in this order; the first that exists as a regular file is used.
   */
  private static final String[] VERSION_FILES = {"VERSION", "src/runtime/internal/sys/zversion.go", "src/runtime/zversion.go"};
  /**
   * `go env` output per variable name, shared across threads; computeIfAbsent runs the process at
   * most once per name, and an empty string records a failed or empty lookup.
   */
  private static final Map<String, String> GO_ENV = new ConcurrentHashMap<>();

  /**
   * A null version satisfies neither bound: both this method and sdkVersionLessThan return false
   * for it.
   */
  public static boolean sdkVersionAtLeast(@Nullable String version, @NotNull String min) {
    return version != null && compareVersions(version, min) >= 0;
  }

  public static boolean sdkVersionLessThan(@Nullable String version, @NotNull String max) {
    return version != null && compareVersions(version, max) < 0;
  }

  private static int compareVersions(@NotNull String version1, @NotNull String version2) {
    String[] parts1 = version1.split("\\.");
    String[] parts2 = version2.split("\\.");
    // Missing parts count as 0, so "1.2" equals "1.2.0"; parts compare as numbers, so "1.10" is
    // greater than "1.9". A non-numeric part makes parseInt throw NumberFormatException.
    for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
      int diff = (i < parts1.length ? Integer.parseInt(parts1[i]) : 0) - (i < parts2.length ? Integer.parseInt(parts2[i]) : 0);
      // The first differing part decides: "1.19.8" against "1.20" gives 19 - 20 = -1.
      if (diff != 0) return diff;
    }
    return 0;
  }

  @Nullable
  public static VirtualFile findVersionFile(@NotNull String sdkPath) {
    for (String name : VERSION_FILES) {
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(FileUtil.join(sdkPath, name));
      // A directory bearing a version file's name is skipped.
      if (file != null && !file.isDirectory()) return file;
    }
    return null;
  }

  /** The version in a VERSION or zversion.go file, e.g. "1.19.8" for go1.19.8. */
  @Nullable
  public static String retrieveGoVersion(@NotNull VirtualFile versionFile) {
    try {
      // Reads the whole file as UTF-8 text; an unreadable file gives null, as does content with no
      // "go" followed by a digit.
      Matcher matcher = GO_VERSION.matcher(new String(versionFile.contentsToByteArray(), StandardCharsets.UTF_8));
      return matcher.find() ? matcher.group(1) : null;
    }
    catch (IOException e) {
      return null;
    }
  }

  /** An App Engine SDK keeps its Go SDK in goroot. */
  @NotNull
  public static String adjustSdkPath(@NotNull String path) {
    return isLooksLikeAppEngineSdkPath(path) ? FileUtil.join(path, "goroot") : path;
  }

  public static boolean isLooksLikeAppEngineSdkPath(@NotNull String path) {
    // Only the presence of a goroot subdirectory is checked.
    return new File(path, "goroot").isDirectory();
  }

  @Nullable
  public static String getGaeExecutablePath(@NotNull String sdkHomePath) {
    return executable(new File(sdkHomePath, "goapp"));
  }

  @Nullable
  public static String getGoExecutablePath(@NotNull String sdkHomePath) {
    return executable(new File(sdkHomePath, "bin/go"));
  }

  @Nullable
  private static String executable(@NotNull File file) {
    // Returns the path for an existing regular file; whether it may be executed is not checked.
    return file.isFile() ? file.getPath() : null;
  }

  /** The environment variable, else what `go env NAME` prints with the go on PATH (once). */
  @Nullable
  public static String getGoEnv(@NotNull String name) {
    String value = System.getenv(name);
    // An empty variable falls through to `go env`; nullize turns the cached empty string from a
    // failed run into null.
    return StringUtil.isNotEmpty(value) ? value : StringUtil.nullize(GO_ENV.computeIfAbsent(name, GoSdkUtil::runGoEnv));
  }

  @NotNull
  private static String runGoEnv(@NotNull String name) {
    try {
      // stderr is discarded so it cannot fill a pipe and stall the child; stdout is read fully
      // before waitFor for the same reason.
      Process process = new ProcessBuilder("go", "env", name).redirectError(ProcessBuilder.Redirect.DISCARD).start();
      String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8).trim();
      // A nonzero exit yields an empty string, which getGoEnv reports as null.
      return process.waitFor() == 0 ? output : "";
    }
    catch (IOException | InterruptedException e) {
      return "";
    }
  }

  @NotNull
  public static Collection<Module> getGoModules(@NotNull Project project) {
    return ContainerUtil.filter(Arrays.asList(ModuleManager.getInstance(project).getModules()), GoSdkService.getInstance(project)::isGoModule);
  }

  /** What caches built from the SDK and the libraries depend on, with the given extra dependencies. */
  @NotNull
  public static Object[] getSdkAndLibrariesCacheDependencies(@NotNull Project project, @Nullable Module module, @NotNull Object... extra) {
    // Copies extra into an array one longer and appends the PSI modification tracker, so {a, b}
    // becomes {a, b, tracker}; caches keyed on it expire on any PSI change.
    Object[] result = Arrays.copyOf(extra, extra.length + 1);
    result[extra.length] = PsiModificationTracker.getInstance(project);
    return result;
  }

  @NotNull
  public static Collection<VirtualFile> getGoPathRoots(@Nullable Project project, @Nullable Module module) {
    // The LinkedHashSet puts library roots first, in order, and drops roots that providers report
    // again.
    Collection<VirtualFile> result = new LinkedHashSet<>(getLibraryRoots(project));
    for (GoRootsProvider provider : GoRootsProvider.EP_NAME.getExtensionList()) {
      result.addAll(provider.getGoPathRoots(project, module));
    }
    return result;
  }

  /**
   * The src directories of the GOPATH roots in effect (the project's, the application's, and the system GOPATH when the
   * project uses it), then the roots providers' source roots, those of external providers only when asked for.
   */
  @NotNull
  public static Collection<VirtualFile> getGoPathSources(@Nullable Project project, @Nullable Module module, boolean includeExternal) {
    Collection<VirtualFile> result = new LinkedHashSet<>();
    for (VirtualFile root : getLibraryRoots(project)) {
      ContainerUtil.addIfNotNull(result, root.findChild("src"));
    }
    for (GoRootsProvider provider : GoRootsProvider.EP_NAME.getExtensionList()) {
      // An external provider's roots are added only when includeExternal is set; a non-external
      // provider's roots are always added.
      if (includeExternal || !provider.isExternal()) result.addAll(provider.getGoPathSourcesRoots(project, module));
    }
    return result;
  }

  @NotNull
  private static List<VirtualFile> getLibraryRoots(@Nullable Project project) {
    List<String> urls = new ArrayList<>();
    // Order: project library roots, then application ones, then system GOPATH entries; a null
    // project skips the project settings but always uses the system GOPATH.
    if (project != null) urls.addAll(GoProjectLibrariesService.getInstance(project).getLibraryRootUrls());
    urls.addAll(GoApplicationLibrariesService.getInstance().getLibraryRootUrls());
    if (project == null || GoProjectLibrariesService.getInstance(project).isUseGoPathFromSystemEnvironment()) {
      // notNullize turns an unset GOPATH into an empty string before splitting on the platform
      // path separator.
      for (String path : StringUtil.split(StringUtil.notNullize(getGoEnv("GOPATH")), File.pathSeparator)) {
        urls.add(VfsUtilCore.pathToUrl(path));
      }
    }
    // URLs with no file in the virtual file system are dropped.
    return ContainerUtil.mapNotNull(urls, VirtualFileManager.getInstance()::findFileByUrl);
  }

  /** Offers the executables of that name in the bin directories of the GOPATH roots. */
  public static void processExecutablesInGoPath(@NotNull String name, @Nullable Project project, @Nullable Module module, @NotNull Processor<VirtualFile> processor) {
    for (VirtualFile root : getGoPathRoots(project, module)) {
      VirtualFile file = root.findFileByRelativePath("bin/" + name);
      // Stops at the first file the processor rejects by returning false; directories carrying the
      // executable's name are skipped.
      if (file != null && !file.isDirectory() && !processor.process(file)) return;
    }
  }

  @Nullable
  public static String getImportPath(@NotNull PsiDirectory directory, boolean withVendoring) {
    // Takes the first path in getAllImportPaths' order, so one under the SDK src wins over GOPATH
    // ones; null when the directory lies under no root.
    return ContainerUtil.getFirstItem(getAllImportPaths(directory, withVendoring));
  }

  /**
   * The directory's path relative to each source root holding it (the SDK's src, then the GOPATH src directories); with
   * vendoring, the part after the last vendor directory.
   */
  @NotNull
  public static Collection<String> getAllImportPaths(@NotNull PsiDirectory directory, boolean withVendoring) {
    Project project = directory.getProject();
    Module module = ModuleUtilCore.findModuleForPsiElement(directory);
    List<VirtualFile> roots = new ArrayList<>();
    ContainerUtil.addIfNotNull(roots, GoSdkService.getInstance(project).getSdk(module).getSrcDir());
    roots.addAll(getGoPathSources(project, module, true));
    Collection<String> result = new LinkedHashSet<>();
    for (VirtualFile root : roots) {
      String path = VfsUtilCore.getRelativePath(directory.getVirtualFile(), root);
      // A root that does not contain the directory gives a null relative path and is skipped.
      if (path == null) continue;
      // The prepended "/" lets a leading vendor segment match, and 7 skips "vendor/" in the
      // unprefixed path. For "a/vendor/b/c", the prefixed string "/a/vendor/b/c" finds index 2,
      // and path.substring(9) gives "b/c"; for "vendor/x", index 0 gives "x".
      int vendor = withVendoring ? ("/" + path).lastIndexOf("/vendor/") : -1;
      result.add(vendor < 0 ? path : path.substring(vendor + 7));
    }
    return result;
  }
}
