// Stand-in for the IDE host's `sdk` command: a project's External Libraries, again after a go.settings.json arrives.
package com.intellij.ide;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

final class SdkCommand {
  private SdkCommand() {
  }

  static int run(@NotNull HeadlessIde ide, @NotNull List<String> args) {
    if (args.size() != 1 && (args.size() != 3 || !args.get(1).equals("--settings-json"))) throw new HeadlessIde.BadArgs();
    ide.open(args.get(0));
    printLibraries(ide);
    if (args.size() == 3) {
      Path target = Path.of(ide.myProject.getBasePath(), "go.settings.json");
      try {
        Files.copy(Path.of(args.get(2)), target, StandardCopyOption.REPLACE_EXISTING);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      VirtualFile file = LocalFileSystem.getInstance().findFileByPath(target.toString());
      ide.myProject.getMessageBus().syncPublisher(VirtualFileManager.VFS_CHANGES).after(List.of(new VFileEvent(file)));
      ide.myOut.println("-- go.settings.json written");
      printLibraries(ide);
    }
    return 0;
  }

  /** The libraries the project view shows under External Libraries, with their source roots. */
  static void printLibraries(@NotNull HeadlessIde ide) {
    for (AdditionalLibraryRootsProvider provider : AdditionalLibraryRootsProvider.EP_NAME.getExtensionList()) {
      for (SyntheticLibrary library : provider.getAdditionalProjectLibraries(ide.myProject)) {
        String name = library instanceof ItemPresentation ? ((ItemPresentation)library).getPresentableText() : library.toString();
        ide.myOut.println(name + ":" + library.getSourceRoots().stream().map(root -> " " + root.getPath()).collect(Collectors.joining()));
      }
    }
  }
}
