// Stand-in for the IDE platform's ComponentManager: the holder of components and services.
package com.intellij.openapi.components;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.util.messages.MessageBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ComponentManager extends UserDataHolder, Disposable {
  @Nullable
  <T> T getComponent(@NotNull Class<T> componentClass);

  @Nullable
  <T> T getService(@NotNull Class<T> serviceClass);

  boolean isDisposed();

  @NotNull
  MessageBus getMessageBus();
}
