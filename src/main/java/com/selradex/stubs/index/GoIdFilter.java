/*
 * Decides per file whether index lookups may use it. The production filter accepts every file that
 * GoTestFinder does not report as a test file.
 */
package com.selradex.stubs.index;

import com.selradex.execution.testing.GoTestFinder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

/** Which files an index lookup answers from. */
public interface GoIdFilter {
  boolean containsFile(@NotNull VirtualFile file);

  @NotNull
  static GoIdFilter getProductionFilter(@NotNull Project project) {
    return file -> !GoTestFinder.isTestFile(file);
  }
}
