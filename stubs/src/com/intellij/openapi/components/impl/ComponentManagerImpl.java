// Stand-in for the IDE platform's component container: services and components come from plugin.xml, one instance each.
package com.intellij.openapi.components.impl;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.util.UserDataHolderBase;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ComponentManagerImpl extends UserDataHolderBase implements ComponentManager {
  private final Map<Object, Object> myInstances = new HashMap<>();
  private final String myLevel;

  protected ComponentManagerImpl(@NotNull String level) {
    myLevel = level;
  }

  @Nullable
  @Override
  public <T> T getComponent(@NotNull Class<T> componentClass) {
    Element e = PluginXml.findElement(myLevel + "-components", "interface-class", componentClass.getName());
    if (e == null) e = PluginXml.findElement(myLevel + "-components", "implementation-class", componentClass.getName());
    return e == null ? null : componentClass.cast(getInstance(e));
  }

  /** A service from plugin.xml, or else, for a concrete class, a stand-in's own service of that class. */
  @Nullable
  @Override
  public <T> T getService(@NotNull Class<T> serviceClass) {
    String ep = "com.intellij." + myLevel + "Service";
    Element e = PluginXml.findElement(ep, "serviceInterface", serviceClass.getName());
    if (e == null) e = PluginXml.findElement(ep, "serviceImplementation", serviceClass.getName());
    if (e != null) return serviceClass.cast(getInstance(e));
    if (serviceClass.isInterface() || Modifier.isAbstract(serviceClass.getModifiers())) return null;
    return serviceClass.cast(getInstance(serviceClass));
  }

  /** The one instance, in this container, of what the plugin.xml element (or the class) names. */
  @NotNull
  public Object getInstance(@NotNull Object key) {
    Object instance = myInstances.get(key);
    if (instance == null) {
      try {
        instance = key instanceof Element ? PluginXml.createInstance((Element)key, this) : PluginXml.createInstance((Class<?>)key, this);
      }
      catch (ReflectiveOperationException ex) {
        throw new IllegalStateException(ex);
      }
      myInstances.put(key, instance);
    }
    return instance;
  }

  @Override
  public boolean isDisposed() {
    return false;
  }
}
