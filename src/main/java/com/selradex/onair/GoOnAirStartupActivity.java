/*
 * Keeps the Go SDK and GOPATH settings in step with a go.settings.json file at the project base
 * directory. At project startup it listens to file-system change batches on a connection tied to
 * the project's lifetime. When that file changes, its text is parsed with Gson: go.root goes to
 * the SDK service and go.path to the libraries service. A missing or unreadable file resets both
 * to their defaults.
 */
package com.selradex.onair;

import com.selradex.project.GoProjectLibrariesService;
import com.selradex.sdk.GoSdkService;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.messages.MessageBusConnection;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoOnAirStartupActivity implements StartupActivity {
  @Override
  public void runActivity(@NotNull final Project project) {
    MessageBusConnection connection = project.getMessageBus().connect(project);
    connection.subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      @Override
      public void after(@NotNull List<? extends VFileEvent> events) {
        for (VFileEvent event : events) {
          VirtualFile file = event.getFile();
          // Only a file directly in the base directory counts; the break handles one matching
          // event per batch.
          if (file != null && "go.settings.json".equals(file.getName()) && project.getBaseDir().equals(file.getParent())) {
            try {
              updateGoSettings(project, VfsUtilCore.loadText(file));
            } catch (IOException ignore) {
              // A read failure is treated as having no settings, so the values fall back to their
              // defaults.
              updateGoSettings(project, null);
            }
            break;
          }
        }
      }
    });
  }

  private static void updateGoSettings(@NotNull Project project, @Nullable String jsonProperties) {
    // Malformed JSON is swallowed before any service call, leaving the current settings unchanged.
    try {
      GoProperties goProperties = jsonProperties != null ? new Gson().fromJson(jsonProperties, GoProperties.class) : null;
      GoSdkService.getInstance(project).setSdkHomePath(goProperties != null ? goProperties.goroot : null);

      GoProjectLibrariesService librariesService = GoProjectLibrariesService.getInstance(project);
      // go.path is split on the platform separator, e.g. "/a:/b" on Unix gives two roots, each
      // turned into a URL.
      if (goProperties != null && StringUtil.isNotEmpty(goProperties.gopath)) {
        librariesService.setUseGoPathFromSystemEnvironment(false);
        librariesService.setLibraryRootUrls(ContainerUtil.map(StringUtil.split(goProperties.gopath, File.pathSeparator), VfsUtilCore::pathToUrl));
      } else {
        // An empty or absent go.path switches back to the system environment GOPATH and clears the
        // explicit roots.
        librariesService.setUseGoPathFromSystemEnvironment(true);
        librariesService.setLibraryRootUrls();
      }
    }
    catch (JsonSyntaxException ignored) {
    }
  }

  private static class GoProperties {
    @SerializedName("go.root") String goroot;
    @SerializedName("go.path") String gopath;
  }
}
