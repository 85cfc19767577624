/*
 * Keeps a modification count that rises after file-system change batches touching directories, for
 * caches that depend on the directory layout.
 */
package com.selradex.vendor;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Counts changes of directories (created, deleted, moved, renamed), which change what import paths resolve to. */
public class GoDirectoryStructureModificationTracker extends SimpleModificationTracker {
  public GoDirectoryStructureModificationTracker() {
    // Subscribes on the application bus; the connection lives until the application is disposed.
    ApplicationManager.getApplication().getMessageBus().connect(ApplicationManager.getApplication())
      .subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
        @Override
        public void after(@NotNull List<? extends VFileEvent> events) {
          for (VFileEvent event : events) {
            VirtualFile file = event.getFile();
            // A missing file, a file no longer valid (such as a deleted one), or any directory
            // event counts; edits to surviving plain files do not.
            if (file == null || !file.isValid() || file.isDirectory()) {
              incModificationCount();
              // Stopping at the first hit means a batch raises the count at most once.
              return;
            }
          }
        }
      });
  }

  @NotNull
  public static GoDirectoryStructureModificationTracker getInstance() {
    return ServiceManager.getService(GoDirectoryStructureModificationTracker.class);
  }
}
