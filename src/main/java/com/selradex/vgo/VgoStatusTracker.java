/*
 * Runs `go list -m -json all` in the directory of each go.mod whose directory VgoUtil accepts as a
 * vgo module root, and stores the main module's path and its dependencies in the project's
 * VgoModulesRegistry. An update starts from scheduleUpdatingDependenciesOfAllModules, from VFS
 * events on go.mod files of this module (after), or from edits to such a go.mod. Edits only save
 * the document, so the file event that follows is what triggers the update. Each update is posted
 * to the UI thread in non-modal state and then runs the go command on a pooled thread. The only
 * state kept is the module the tracker is bound to.
 */
package com.selradex.vgo;

import com.selradex.util.GoExecutor;
import com.selradex.vgo.configuration.VgoProjectSettings;
import com.selradex.vgo.project.VgoDependency;
import com.selradex.vgo.project.VgoDependencyImpl;
import com.selradex.vgo.project.VgoModule;
import com.selradex.vgo.project.VgoModulesRegistry;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonStreamParser;
import com.intellij.openapi.application.Application;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import com.intellij.psi.search.FilenameIndex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Lists each vgo module of a Go module with its dependencies (`go list -m -json all`), again when its go.mod changes. */
public class VgoStatusTracker implements BulkFileListener, DocumentListener {
  private final Module myModule;

  public VgoStatusTracker(@NotNull Module module) {
    myModule = module;
  }

  /**
   * Looks up go.mod files by name across the module's content scope, so nested module roots are
   * found too; each one must still pass the vgo-module check before an update is scheduled.
   */
  public void scheduleUpdatingDependenciesOfAllModules() {
    FilenameIndex.getVirtualFilesByName(myModule.getProject(), VgoUtil.GO_MOD, myModule.getModuleContentScope())
      .forEach(this::scheduleUpdatingDependencies);
  }

  /** The update waits for open dialogs to close, so that it sees all the settings they apply. */
  public void scheduleUpdatingDependencies(@NotNull VirtualFile goModFile) {
    VirtualFile root = goModFile.getParent();
    Application application = ApplicationManager.getApplication();
    if (VgoUtil.isVgoModule(myModule, root)) {
      // invokeLater with NON_MODAL waits until no modal dialog is open, and the go command then
      // runs on a pooled thread so the UI thread is not blocked while it executes.
      application.invokeLater(() -> application.executeOnPooledThread(() -> updateDependencies(root)), ModalityState.NON_MODAL);
    }
  }

  private void updateDependencies(@NotNull VirtualFile root) {
    VgoProjectSettings settings = VgoProjectSettings.getInstance(myModule.getProject());
    // The command runs with the module root as working directory, so `all` is resolved for that
    // go.mod; an empty executable path in the settings is turned into null by nullize.
    String output = GoExecutor.in(myModule.getProject(), myModule).withExePath(StringUtil.nullize(settings.getExecutablePath()))
      .withPresentableName("go list").withExtraEnvironment(VgoUtil.getExtraEnvironment(settings)).withParameters("list", "-m", "-json", "all")
      .withWorkDirectory(root.getPath()).showNotifications(false, true).execute();
    // Keyed by module path, so a second entry with the same path replaces the first.
    Map<String, VgoDependency> dependencies = new HashMap<>();
    String importPath = null;
    try {
      // The go tool prints a sequence of JSON objects rather than an array, hence the stream
      // parser; null output becomes an empty string, so the loop does not run, importPath stays
      // null and nothing is registered.
      for (JsonStreamParser parser = new JsonStreamParser(StringUtil.notNullize(output)); parser.hasNext(); ) {
        JsonObject json = parser.next().getAsJsonObject();
        // The entry carrying a Main field is the module itself and supplies the import path; every
        // other entry is recorded as a dependency.
        if (json.has("Main")) {
          importPath = string(json, "Path");
        }
        else {
          dependencies.put(string(json, "Path"), dependency(json));
        }
      }
    }
    catch (JsonParseException | IllegalStateException e) {
      // Malformed JSON, or an element that is not an object (getAsJsonObject throws
      // IllegalStateException), abandons the whole update and leaves the registry as it was.
      return;
    }
    // Output without a Main entry registers nothing.
    if (importPath != null) {
      VgoModulesRegistry.getInstance(myModule.getProject()).updateModule(myModule, new VgoModule(root, importPath, dependencies));
    }
  }

  /**
   * Recurses through the Replace object, and the chain ends where json.get returns null. For
   * example, {"Path":"a","Version":"v1","Replace":{"Path":"b"}} gives dependency a, whose
   * replacement is b with an empty version and a null directory.
   */
  @Nullable
  private static VgoDependencyImpl dependency(@Nullable JsonElement element) {
    if (element == null) return null;
    JsonObject json = element.getAsJsonObject();
    return new VgoDependencyImpl(string(json, "Path"), string(json, "Version"), StringUtil.nullize(string(json, "Dir")),
                                 dependency(json.get("Replace")));
  }

  @NotNull
  private static String string(@NotNull JsonObject json, @NotNull String name) {
    // A missing field reads as "", which the Dir lookup above turns into null. A non-primitive
    // value makes getAsString throw IllegalStateException, which updateDependencies catches.
    return json.has(name) ? json.get(name).getAsString() : "";
  }

  private boolean isMyGoMod(@Nullable VirtualFile file) {
    // Requires the go.mod to belong to this tracker's module, so trackers of other modules ignore
    // the event.
    return VgoUtil.isGoModFile(file) && myModule.equals(ModuleUtilCore.findModuleForFile(file, myModule.getProject()));
  }

  @Override
  public void after(@NotNull List<? extends VFileEvent> events) {
    for (VFileEvent event : events) {
      if (isMyGoMod(event.getFile())) scheduleUpdatingDependencies(event.getFile());
    }
  }

  /** An edited go.mod is saved for the go tool, and that change of the file updates the dependencies. */
  @Override
  public void documentChanged(@NotNull DocumentEvent event) {
    FileDocumentManager manager = FileDocumentManager.getInstance();
    if (isMyGoMod(manager.getFile(event.getDocument()))) manager.saveDocument(event.getDocument());
  }
}
