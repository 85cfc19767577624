/*
 * Adds two synthetic libraries to each project, both shown under External Libraries. One holds the
 * SDK's roots and is named after the SDK. The other holds the GOPATH source roots and is named
 * "GOPATH".
 */
package com.selradex.project;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * External Libraries: the SDK's sources and the GOPATH sources in effect.
 */
public class GoLibraryRootsProvider extends AdditionalLibraryRootsProvider {
  @NotNull
  @Override
  public Collection<SyntheticLibrary> getAdditionalProjectLibraries(@NotNull Project project) {
    // A null module asks for the project-level SDK; the result is used with no null check, so an
    // SDK must be returned here.
    GoSdk sdk = GoSdkService.getInstance(project).getSdk(null);
    return Arrays.asList(new GoLibrary(sdk.getName(), sdk.getRootsToAttach()),
                         new GoLibrary("GOPATH", GoSdkUtil.getGoPathSources(project, null, true)));
  }

  /**
   * Holds the roots exactly as given, and presents the name as the library's text.
   */
  private static class GoLibrary extends SyntheticLibrary implements ItemPresentation {
    @NotNull private final String myName;
    @NotNull private final Collection<VirtualFile> myRoots;

    GoLibrary(@NotNull String name, @NotNull Collection<VirtualFile> roots) {
      myName = name;
      myRoots = roots;
    }

    @NotNull
    @Override
    public Collection<VirtualFile> getSourceRoots() {
      return myRoots;
    }

    @NotNull
    @Override
    public String getPresentableText() {
      return myName;
    }
  }
}
