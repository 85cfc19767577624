/*
 * Concrete SDK built from a home path, an already-read version and an optional version file path.
 * Locations under the home directory are looked up again on every call: the source directory
 * through VirtualFileManager, and the go executable and App Engine checks through GoSdkUtil. Only
 * the home directory itself is cached, and it is looked up again once it is null or no longer
 * valid, so isValid follows the directory being deleted or recreated.
 */
package com.selradex.sdk;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoSdkImpl implements GoSdk {
  @NotNull private final String myHomePath;
  @Nullable private final String myVersion;
  @Nullable private final String myVersionFilePath;
  /**
   * The only non-final field, filled lazily by getCachedRoot.
   */
  @Nullable private VirtualFile myCachedRoot;

  public GoSdkImpl(@NotNull String homePath,
                   @Nullable String version,
                   @Nullable String versionFilePath) {
    myVersion = version;
    myVersionFilePath = versionFilePath;
    myHomePath = homePath;
  }

  @Nullable
  @Override
  public String getVersion() {
    return myVersion;
  }

  @Override
  public @Nullable String getVersionFilePath() {
    return myVersionFilePath;
  }

  @NotNull
  @Override
  public String getHomePath() {
    return myHomePath;
  }

  @Nullable
  @Override
  public VirtualFile getSrcDir() {
    // The joined path is converted to a URL for findFileByUrl, and anything that is not a
    // directory is treated as absent.
    VirtualFile srcDir = VirtualFileManager.getInstance().findFileByUrl(VfsUtilCore.pathToUrl(FileUtil.join(myHomePath, getSrcLocation())));
    return srcDir != null && srcDir.isDirectory() ? srcDir : null;
  }

  @Nullable
  @Override
  public String getGoExecutablePath() {
    return GoSdkUtil.getGoExecutablePath(myHomePath);
  }

  @NotNull
  @Override
  public Collection<VirtualFile> getRootsToAttach() {
    VirtualFile srcDir = getSrcDir();
    // Validity is checked again so that a stale source directory is never attached.
    return srcDir != null && srcDir.isValid() ? Collections.singleton(srcDir) : Collections.emptyList();
  }

  @Override
  public boolean isValid() {
    VirtualFile root = getCachedRoot();
    // All four checks must pass, so a home path that names a plain file, or lies outside the local
    // file system, is invalid.
    return root != null && root.isValid() && root.isInLocalFileSystem() && root.isDirectory();
  }

  @Nullable
  private VirtualFile getCachedRoot() {
    // A missing or invalidated cache triggers a new lookup; if that also finds nothing, null is
    // cached and the next call tries again.
    if (myCachedRoot == null || !myCachedRoot.isValid()) {
      myCachedRoot = LocalFileSystem.getInstance().findFileByPath(myHomePath);
    }
    return myCachedRoot;
  }
  
  @Override
  public boolean isAppEngine() {
    // Both the path shape and a located App Engine executable are required.
    return GoSdkUtil.isLooksLikeAppEngineSdkPath(myHomePath) && GoSdkUtil.getGaeExecutablePath(myHomePath) != null;
  }

  @NotNull
  private String getSrcLocation() {
    // A version below 1.4, such as "1.3", gives "src/pkg"; "1.4" and later give "src".
    return GoSdkUtil.sdkVersionLessThan(myVersion, "1.4") ? "src/pkg" : "src";
  }
}
