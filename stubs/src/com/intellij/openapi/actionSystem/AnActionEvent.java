// Stand-in for the IDE platform's AnActionEvent.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AnActionEvent {
  private final DataContext myDataContext;
  /**
   * The platform passes the presentation in; here each event creates its own.
   */
  private final Presentation myPresentation = new Presentation();

  public AnActionEvent(@NotNull DataContext dataContext) {
    myDataContext = dataContext;
  }

  @Nullable
  public Project getProject() {
    return getData(CommonDataKeys.PROJECT);
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T getData(@NotNull DataKey<T> key) {
    return (T)myDataContext.getData(key.getName());
  }

  @NotNull
  public <T> T getRequiredData(@NotNull DataKey<T> key) {
    return Objects.requireNonNull(getData(key));
  }

  @NotNull
  public Presentation getPresentation() {
    return myPresentation;
  }
}
