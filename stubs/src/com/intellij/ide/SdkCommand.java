// Stand-in for the IDE host's `sdk` command: a project's External Libraries, again after go.settings.json is written
// through the VFS (which tells the VFS_CHANGES subscribers).
package com.intellij.ide;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

final class SdkCommand {
  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    if (args.size() != 1 && (args.size() != 3 || !args.get(1).equals("--settings-json"))) throw new HeadlessIde.BadArgs();
    ide.open(args.get(0));
    printLibraries(ide, false);
    if (args.size() == 3) {
      try {
        VirtualFile file = ide.myProject.getBaseDir().findChild("go.settings.json");
        if (file == null) file = ide.myProject.getBaseDir().createChildData(null, "go.settings.json");
        file.setBinaryContent(Files.readAllBytes(Path.of(args.get(2))));
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      ide.myOut.println("-- go.settings.json written");
      printLibraries(ide, false);
    }
    return 0;
  }

  /** The libraries the project view shows under External Libraries, with their source roots (on lines of their own in a tree). */
  static void printLibraries(@NotNull HeadlessIde ide, boolean tree) {
    for (AdditionalLibraryRootsProvider provider : AdditionalLibraryRootsProvider.EP_NAME.getExtensionList()) {
      for (SyntheticLibrary library : provider.getAdditionalProjectLibraries(ide.myProject)) {
        String name = library instanceof ItemPresentation ? ((ItemPresentation)library).getPresentableText() : library.toString();
        String separator = tree ? "\n    " : " ";
        ide.myOut.println((tree ? "  " + name : name + ":") + library.getSourceRoots().stream().map(root -> separator + root.getPath()).collect(Collectors.joining()));
      }
    }
  }
}
