/*
 * Keeps library root URLs in a persistable state. Each change runs inside a write action and then
 * drops the resolve caches of every project the subclass names, so resolution picks up the new
 * roots.
 */
package com.selradex.project;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * GOPATH library roots kept as URLs; a change drops the resolve caches of the projects to notify.
 */
public abstract class GoLibrariesService<T extends GoLibrariesState> implements PersistentStateComponent<T> {
  /**
   * Unchecked: a subclass whose state type extends GoLibrariesState must assign its own state in
   * its constructor, as the project service does.
   */
  @SuppressWarnings("unchecked")
  @NotNull protected T myState = (T)new GoLibrariesState();

  @NotNull
  protected abstract Project[] getProjectsToNotify();

  @NotNull
  public Collection<String> getLibraryRootUrls() {
    return myState.getUrls();
  }

  public void setLibraryRootUrls(@NotNull String... urls) {
    setLibraryRootUrls(Arrays.asList(urls));
  }

  public void setLibraryRootUrls(@NotNull Collection<String> urls) {
    // Copies the URLs into a new list, so later edits to the caller's collection do not reach the
    // stored state.
    update(() -> myState.setUrls(ContainerUtil.newArrayList(urls)));
  }

  protected void update(@NotNull Runnable change) {
    // The caches are dropped only after the write action returns, so they are rebuilt from the
    // changed state.
    ApplicationManager.getApplication().runWriteAction(change);
    for (Project project : getProjectsToNotify()) {
      PsiManager.getInstance(project).dropResolveCaches();
    }
  }

  @NotNull
  @Override
  public T getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull T state) {
    // Swaps in the loaded object as is, without dropping any caches.
    myState = state;
  }
}
