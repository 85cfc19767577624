// Stand-in for the IDE platform's VirtualFileManager: the file systems by protocol (only the local one here).
package com.intellij.openapi.vfs;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.util.messages.Topic;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class VirtualFileManager {
  public static final Topic<BulkFileListener> VFS_CHANGES = new Topic<>("NewVirtualFileSystem changes", BulkFileListener.class);
  private static final VirtualFileManager ourInstance = new VirtualFileManager();

  @NotNull
  public static VirtualFileManager getInstance() {
    return ourInstance;
  }

  @Nullable
  public VirtualFileSystem getFileSystem(@Nullable String protocol) {
    return LocalFileSystem.PROTOCOL.equals(protocol) ? LocalFileSystem.getInstance() : null;
  }

  @Nullable
  public VirtualFile findFileByUrl(@NotNull String url) {
    int i = url.indexOf("://");
    VirtualFileSystem fileSystem = getFileSystem(i < 0 ? null : url.substring(0, i));
    return fileSystem == null ? null : fileSystem.findFileByPath(url.substring(i + 3));
  }

  public void asyncRefresh(@Nullable Runnable postAction) {
    if (postAction != null) postAction.run();
  }

  /** Tells the application's and the open projects' VFS_CHANGES subscribers that a file changed. */
  static void fileChanged(@NotNull VirtualFile file) {
    // Sends one plain event through after only; the platform calls before first and sends typed
    // events for content changes, creation, deletion and moves.
    List<VFileEvent> events = List.of(new VFileEvent(file));
    ApplicationManager.getApplication().getMessageBus().syncPublisher(VFS_CHANGES).after(events);
    for (Project project : ProjectManager.getInstance().getOpenProjects()) {
      project.getMessageBus().syncPublisher(VFS_CHANGES).after(events);
    }
  }
}
