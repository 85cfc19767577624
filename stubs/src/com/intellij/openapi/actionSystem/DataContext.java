// Stand-in for the IDE platform's DataContext: what an action or handler is invoked on, by data id.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface DataContext {
  @Nullable
  default Object getData(@NotNull String dataId) {
    return null;
  }
}
