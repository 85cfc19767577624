// Stand-in for the IDE platform's MessageBusConnection: disconnecting (or disposing) it removes its handlers.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Pair;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MessageBusConnection implements Disposable {
  private final MessageBus myBus;
  private final List<Pair<Topic<?>, Object>> mySubscriptions = new ArrayList<>();

  MessageBusConnection(@NotNull MessageBus bus) {
    myBus = bus;
  }

  public <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
    myBus.subscribe(topic, handler);
    mySubscriptions.add(Pair.create(topic, handler));
  }

  public void disconnect() {
    mySubscriptions.forEach(s -> myBus.unsubscribe(s.first, s.second));
    mySubscriptions.clear();
  }

  @Override
  public void dispose() {
    disconnect();
  }
}
