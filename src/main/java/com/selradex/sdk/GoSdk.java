/*
 * Models a Go SDK installation through its home path and version string, with the shared NULL
 * object standing for a missing or unrecognized installation. fromHomePath returns a GoSdkImpl
 * only when a version file is found under the adjusted home path and a version can be read from
 * it; every other case yields NULL. The supports and requires methods all depend only on
 * getVersion(), each comparing it with one fixed threshold through GoSdkUtil, so an implementation
 * just has to report its version for them to work.
 */
package com.selradex.sdk;

import com.selradex.formatter.GoFormattingRules;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoSdk {
  /**
   * Null object with no version, an empty home path, no source directory or roots, and isValid
   * false, so callers can use it in place of a null SDK.
   */
  GoSdk NULL = new GoSdk() {
    @Nullable
    @Override
    public String getVersion() {
      return null;
    }

    @Override
    public @Nullable String getVersionFilePath() {
      return null;
    }

    @NotNull
    @Override
    public String getHomePath() {
      // An empty string rather than null keeps the @NotNull contract of getHomePath.
      return "";
    }

    @Nullable
    @Override
    public VirtualFile getSrcDir() {
      return null;
    }

    @Nullable
    @Override
    public String getGoExecutablePath() {
      return null;
    }

    @NotNull
    @Override
    public Collection<VirtualFile> getRootsToAttach() {
      return Collections.emptyList();
    }

    @Override
    public boolean isValid() {
      return false;
    }

    @Override
    public boolean isAppEngine() {
      return false;
    }
  };

  @Nullable
  String getVersion();

  @Nullable
  String getVersionFilePath();

  @NotNull
  String getHomePath();

  @Nullable
  VirtualFile getSrcDir();

  @Nullable
  String getGoExecutablePath();

  @NotNull
  Collection<VirtualFile> getRootsToAttach();

  boolean isValid();

  boolean isAppEngine();

  /**
   * A new rules object is built from the current version on every call, and the version is null
   * for NULL.
   */
  default GoFormattingRules getFormattingRules() {
    return new GoFormattingRules(getVersion());
  }

  default String getName() {
    // For version "1.10" this yields "Go 1.10"; NULL yields "Go <no version>".
    return "Go " + StringUtil.notNullize(getVersion(), "<no version>");
  }

  @NotNull
  static GoSdk fromHomePath(@Nullable String homePath) {
    if (homePath == null) return NULL;
    // The version file is looked up under the adjusted path, but the GoSdkImpl below keeps the
    // caller's original homePath.
    VirtualFile versionFile = GoSdkUtil.findVersionFile(GoSdkUtil.adjustSdkPath(homePath));
    String version = versionFile != null ? GoSdkUtil.retrieveGoVersion(versionFile) : null;
    // versionFile cannot be null here, because a version is only read when versionFile was found.
    return version != null ? new GoSdkImpl(homePath, version, versionFile.getPath()) : NULL;
  }

  default boolean supportsVendoringByDefault() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.6");
  }

  default boolean supportsDisablingVendoring() {
    // Negated, so this is true only where the version is not at least 1.7.
    return !GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.7");
  }

  default boolean supportsInternalPackages() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.5");
  }

  default boolean supportsSdkInternalPackages() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.4");
  }

  default boolean supportsCanonicalPaths() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.4");
  }

  default boolean supportsVendoring() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.4");
  }
  
  default boolean supportsDefaultGoPath() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.8");
  }
  
  default boolean supportsComparingTagsInStructures() {
    // A less-than check, true while sdkVersionLessThan reports the version below 1.8, unlike the
    // at-least checks around it.
    return GoSdkUtil.sdkVersionLessThan(getVersion(), "1.8");
  }

  default boolean supportsSubTests() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.7");
  }

  default boolean supportsMultiPackageCoverage() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.10");
  }

  default boolean supportsJsonTestsOutput() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.10");
  }

  default boolean requiredTransitivePackagesRebuildOnDebug() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.9");
  }

  default boolean supportsCompilerCache() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.10");
  }

  default boolean supportsPatternBasedCachingStrategy() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.10");
  }

  default boolean requiresLdFlagsOnDebug() {
    // Also a less-than check, true while the version is reported below 1.9.
    return GoSdkUtil.sdkVersionLessThan(getVersion(), "1.9");
  }

  default boolean supportsTypeAliases() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.9");
  }

  default boolean supportsAtSignInImportPath() {
    // True while the version is reported below 1.11, the same threshold at which supportsModules
    // starts to hold.
    return GoSdkUtil.sdkVersionLessThan(getVersion(), "1.11");
  }

  default boolean supportsModules() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.11");
  }

  default boolean supportsAnyTypeForMethodExprReceiver() {
    return GoSdkUtil.sdkVersionAtLeast(getVersion(), "1.10");
  }
}
