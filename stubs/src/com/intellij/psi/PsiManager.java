// Stand-in for the IDE platform's PsiManager: one per project; one PSI file per virtual file.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.PsiDirectoryImpl;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiManager {
  private static final Key<PsiManager> INSTANCE_KEY = Key.create("PsiManager");
  private final Project myProject;
  private final Map<VirtualFile, FileViewProvider> myViewProviders = new ConcurrentHashMap<>();
  private final Map<VirtualFile, PsiDirectory> myDirectories = new ConcurrentHashMap<>();
  private final PsiModificationTracker myModificationTracker = new PsiModificationTrackerImpl();

  private PsiManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PsiManager getInstance(@NotNull Project project) {
    PsiManager instance = project.getUserData(INSTANCE_KEY);
    if (instance == null) project.putUserData(INSTANCE_KEY, instance = new PsiManager(project));
    return instance;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @Nullable
  public PsiFile findFile(@NotNull VirtualFile file) {
    FileViewProvider provider = findViewProvider(file);
    return provider == null ? null : provider.getPsi();
  }

  @Nullable
  public FileViewProvider findViewProvider(@NotNull VirtualFile file) {
    if (file.isDirectory() || !file.isValid()) return null;
    // Providers stay in this map for the manager's whole life, whereas the platform's file manager
    // holds them weakly, so unused ones can be collected.
    return myViewProviders.computeIfAbsent(file, f -> new FileViewProvider(this, f, true));
  }

  @Nullable
  public FileViewProvider findCachedViewProvider(@NotNull VirtualFile file) {
    return myViewProviders.get(file);
  }

  @Nullable
  public PsiDirectory findDirectory(@NotNull VirtualFile file) {
    if (!file.isDirectory() || !file.isValid()) return null;
    return myDirectories.computeIfAbsent(file, f -> new PsiDirectoryImpl(this, f));
  }

  public boolean areElementsEquivalent(@Nullable PsiElement element1, @Nullable PsiElement element2) {
    return element1 == element2 || element1 != null && element2 != null && element1.isEquivalentTo(element2);
  }

  @NotNull
  public PsiModificationTracker getModificationTracker() {
    return myModificationTracker;
  }

  /**
   * Empty in this stub, whereas the platform clears its resolve caches here.
   */
  public void dropResolveCaches() {
  }
}
