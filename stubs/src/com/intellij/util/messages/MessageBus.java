// Stand-in for the IDE platform's MessageBus: a published message reaches every subscribed handler at once.
package com.intellij.util.messages;

import com.intellij.openapi.Disposable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class MessageBus {
  private final Map<Topic<?>, List<Object>> myHandlers = new HashMap<>();

  @NotNull
  public MessageBusConnection connect(@NotNull Disposable parentDisposable) {
    // The parent is ignored, so the connection is not disconnected when the parent is disposed,
    // unlike the platform.
    return new MessageBusConnection(this);
  }

  <L> void subscribe(@NotNull Topic<L> topic, @NotNull L handler) {
    myHandlers.computeIfAbsent(topic, t -> new ArrayList<>()).add(handler);
  }

  void unsubscribe(@NotNull Topic<?> topic, @NotNull Object handler) {
    myHandlers.getOrDefault(topic, new ArrayList<>()).remove(handler);
  }

  @NotNull
  public <L> L syncPublisher(@NotNull Topic<L> topic) {
    Class<L> c = topic.getListenerClass();
    return c.cast(Proxy.newProxyInstance(c.getClassLoader(), new Class[]{c}, (proxy, method, args) -> {
      if (method.getDeclaringClass() == Object.class) return method.invoke(topic, args);
      for (Object handler : new ArrayList<>(myHandlers.getOrDefault(topic, List.of()))) {
        try {
          method.invoke(handler, args);
        }
        catch (InvocationTargetException e) {
          throw e.getCause();
        }
      }
      return null;
    }));
  }
}
