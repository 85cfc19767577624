/*
 * Extends the library state with two flags that both start true. One uses GOPATH from the system
 * environment; the other indexes the entire GOPATH.
 */
package com.selradex.project;

public class GoProjectLibrariesState extends GoLibrariesState {
  private boolean myUseGoPathFromSystemEnvironment = true;
  private boolean myIndexEntireGopath = true;

  public boolean isUseGoPathFromSystemEnvironment() {
    return myUseGoPathFromSystemEnvironment;
  }

  public void setUseGoPathFromSystemEnvironment(boolean useGoPathFromSystemEnvironment) {
    myUseGoPathFromSystemEnvironment = useGoPathFromSystemEnvironment;
  }

  public boolean isIndexEntireGopath() {
    return myIndexEntireGopath;
  }

  public void setIndexEntireGopath(boolean indexEntireGopath) {
    myIndexEntireGopath = indexEntireGopath;
  }
}
