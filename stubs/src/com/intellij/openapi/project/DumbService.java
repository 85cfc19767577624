// Stand-in for the IDE platform's DumbService: indexes are always ready (smart mode).
package com.intellij.openapi.project;

import com.intellij.openapi.util.Computable;

import org.jetbrains.annotations.NotNull;

public class DumbService {
  private static final DumbService ourInstance = new DumbService();

  @NotNull
  public static DumbService getInstance(@NotNull Project project) {
    return ourInstance;
  }

  public <T> T runReadActionInSmartMode(@NotNull Computable<T> computable) {
    return computable.compute();
  }
}
