/*
 * Persisted bean holding library URLs. It starts as an empty mutable list, and setUrls stores the
 * caller's collection itself.
 */
package com.selradex.project;

import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class GoLibrariesState {
  @NotNull private Collection<String> myUrls = ContainerUtil.newArrayList();

  @NotNull
  public Collection<String> getUrls() {
    return myUrls;
  }

  public void setUrls(@NotNull Collection<String> urls) {
    myUrls = urls;
  }
}
