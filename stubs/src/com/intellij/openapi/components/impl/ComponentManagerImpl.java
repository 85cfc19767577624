// Stand-in for the IDE platform's component container: services and components come from plugin.xml, one instance each;
// the states of PersistentStateComponents (beans, or Elements as they are) are loaded from and saved to XML files in the
// container's state directory.
package com.intellij.openapi.components.impl;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.util.messages.MessageBus;
import com.intellij.util.xmlb.XmlSerializer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ComponentManagerImpl extends UserDataHolderBase implements ComponentManager {
  private final Map<Object, Object> myInstances = new HashMap<>();
  private final String myLevel;
  private final MessageBus myMessageBus = new MessageBus();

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
      if (instance instanceof PersistentStateComponent) loadState((PersistentStateComponent<?>)instance, null);
    }
    return instance;
  }

  /** Gives the component the state in the element, or else the state stored in its file, if any. */
  @SuppressWarnings("unchecked")
  public void loadState(@NotNull PersistentStateComponent<?> component, @Nullable Element element) {
    State state = component.getClass().getAnnotation(State.class);
    Object bean = component.getState();
    if (element == null && state != null) element = findComponent(read(getStateFile(state)), state.name());
    if (element == null || bean == null) return;
    if (bean instanceof Element) {
      bean = element;
    }
    else {
      bean = newBean(bean);
      XmlSerializer.deserializeInto(bean, element);
    }
    ((PersistentStateComponent<Object>)component).loadState(bean);
  }

  /** Writes the states of this container's components to their files; a default state is not stored. */
  public void saveStates() {
    XMLOutputter outputter = new XMLOutputter(Format.getPrettyFormat().setOmitDeclaration(true).setLineSeparator("\n"));
    for (Object instance : myInstances.values()) {
      State state = instance.getClass().getAnnotation(State.class);
      Object bean = instance instanceof PersistentStateComponent ? ((PersistentStateComponent<?>)instance).getState() : null;
      if (state == null || bean == null) continue;
      File file = getStateFile(state);
      Element root = read(file);
      Element old = findComponent(root, state.name());
      if (old != null) root.removeContent(old);
      Element component = serialize(state.name(), bean);
      boolean isDefault = outputter.outputString(component).equals(outputter.outputString(serialize(state.name(), newBean(bean))));
      if (!isDefault) root.addContent(component);
      if (old == null && isDefault) continue;
      try {
        Files.createDirectories(file.getParentFile().toPath());
        Files.writeString(file.toPath(), outputter.outputString(root) + "\n");
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
  }

  @NotNull
  private static Element serialize(@NotNull String name, @NotNull Object bean) {
    Element component = new Element("component").setAttribute("name", name);
    if (bean instanceof Element) {
      component.addContent(((Element)bean).cloneContent());
    }
    else {
      XmlSerializer.serializeInto(bean, component);
    }
    return component;
  }

  @NotNull
  private static Object newBean(@NotNull Object bean) {
    if (bean instanceof Element) return new Element("state");
    try {
      Constructor<?> constructor = bean.getClass().getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Forgets the components that have a state, so that they load it again when they are next used. */
  public void dropStates() {
    myInstances.values().removeIf(instance -> instance instanceof PersistentStateComponent);
  }

  @NotNull
  public File getStateFile(@NotNull State state) {
    // Only the first storage is used and $WORKSPACE_FILE$ is the only macro expanded, whereas the
    // platform expands every path macro in a storage path.
    return new File(getStateDirectory(), state.storages()[0].value().replace("$WORKSPACE_FILE$", "workspace.xml"));
  }

  @NotNull
  protected String getStateDirectory() {
    return PathManager.getOptionsPath();
  }

  @NotNull
  private Element read(@NotNull File file) {
    try {
      return file.isFile() ? new SAXBuilder().build(file).getRootElement() : new Element(myLevel);
    }
    catch (JDOMException | IOException e) {
      throw new IllegalStateException("Cannot read " + file, e);
    }
  }

  @Nullable
  private static Element findComponent(@NotNull Element root, @NotNull String name) {
    for (Object child : root.getChildren("component")) {
      if (name.equals(((Element)child).getAttributeValue("name"))) return (Element)child;
    }
    return null;
  }

  @NotNull
  @Override
  public MessageBus getMessageBus() {
    return myMessageBus;
  }

  @Override
  public void dispose() {
  }

  /**
   * Always false, even after dispose(), which does nothing here; the platform's container reports
   * itself disposed once dispose() has run.
   */
  @Override
  public boolean isDisposed() {
    return false;
  }
}
