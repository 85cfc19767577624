// Stand-in for the IDE platform's message bus Topic.
package com.intellij.util.messages;

import org.jetbrains.annotations.NotNull;

public class Topic<L> {
  private final String myName;
  private final Class<L> myListenerClass;

  public Topic(@NotNull String name, @NotNull Class<L> listenerClass) {
    myName = name;
    myListenerClass = listenerClass;
  }

  @NotNull
  public static <L> Topic<L> create(@NotNull String name, @NotNull Class<L> listenerClass) {
    return new Topic<>(name, listenerClass);
  }

  @NotNull
  public Class<L> getListenerClass() {
    return myListenerClass;
  }

  @Override
  public String toString() {
    return myName;
  }
}
