// Stand-in for the IDE platform's plugin loading: what the META-INF/plugin.xml files on the class path declare.
package com.intellij.openapi.extensions;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;

import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PluginXml {
  private static final String[] CLASS_ATTRIBUTES = {"implementation", "implementationClass", "instance", "serviceImplementation", "class", "builderClass"};
  private static final Map<String, List<Element>> ourExtensions = new HashMap<>();
  private static final Map<String, Element> ourExtensionPoints = new HashMap<>();
  private static final Map<String, Element> ourPlugins = new HashMap<>();

  static {
    try {
      // Reads only META-INF/plugin.xml files; the config files named by depends or xi:include,
      // which the platform also loads, are skipped.
      Enumeration<URL> urls = PluginXml.class.getClassLoader().getResources("META-INF/plugin.xml");
      while (urls.hasMoreElements()) {
        try (InputStream in = urls.nextElement().openStream()) {
          load(new SAXBuilder().build(in).getRootElement());
        }
      }
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read plugin.xml", e);
    }
  }

  private static void load(@NotNull Element root) {
    String id = root.getChildTextTrim("id");
    ourPlugins.put(id, root);
    for (Element child : children(root)) {
      String kind = child.getName();
      if (kind.equals("extensions")) {
        String ns = child.getAttributeValue("defaultExtensionNs", child.getNamespaceURI());
        for (Element e : children(child)) {
          add(ns + "." + e.getName(), e);
        }
      }
      else if (kind.equals("extensionPoints")) {
        for (Element e : children(child)) {
          String name = e.getAttributeValue("qualifiedName");
          ourExtensionPoints.put(name != null ? name : id + "." + e.getAttributeValue("name"), e);
        }
      }
      else if (kind.endsWith("-components") || kind.equals("actions")) {
        for (Element e : children(child)) {
          add(kind, e);
        }
      }
    }
  }

  private static void add(@NotNull String name, @NotNull Element e) {
    ourExtensions.computeIfAbsent(name, k -> new ArrayList<>()).add(e);
  }

  @SuppressWarnings("unchecked")
  @NotNull
  private static List<Element> children(@NotNull Element e) {
    return e.getChildren();
  }

  /** The extensions of the extension point with this qualified name (or of "project-components", "actions" etc.), in order. */
  @NotNull
  public static List<Element> getElements(@NotNull String name) {
    return ourExtensions.getOrDefault(name, Collections.emptyList());
  }

  /** The root element of the plugin.xml with that id. */
  @Nullable
  public static Element getPlugin(@NotNull String id) {
    return ourPlugins.get(id);
  }

  @Nullable
  public static Element findExtensionPoint(@NotNull String name) {
    return ourExtensionPoints.get(name);
  }

  @Nullable
  public static Element findElement(@NotNull String name, @NotNull String attribute, @NotNull String value) {
    for (Element e : getElements(name)) {
      if (value.equals(e.getAttributeValue(attribute)) || value.equals(e.getChildTextTrim(attribute))) return e;
    }
    return null;
  }

  @Nullable
  public static String getClassName(@NotNull Element e) {
    for (String attribute : CLASS_ATTRIBUTES) {
      String name = e.getAttributeValue(attribute);
      if (name != null) return name;
    }
    return e.getChildTextTrim("implementation-class");
  }

  /** Creates what the element names: its static field {@code fieldName}, or a new instance taking the project if it can. */
  @NotNull
  public static Object createInstance(@NotNull Element e, @NotNull ComponentManager owner) {
    String className = getClassName(e);
    if (className == null) throw new IllegalStateException("No class in " + e.getName());
    try {
      // Loads with this class's loader; the platform gives each plugin its own class loader.
      Class<?> c = Class.forName(className);
      String fieldName = e.getAttributeValue("fieldName");
      if (fieldName != null) {
        Field field = c.getDeclaredField(fieldName);
        field.setAccessible(true);
        return field.get(null);
      }
      return createInstance(c, owner);
    }
    catch (ReflectiveOperationException ex) {
      throw new IllegalStateException("Cannot create " + className, ex);
    }
  }

  @NotNull
  public static <T> T createInstance(@NotNull Class<T> c, @NotNull ComponentManager owner) throws ReflectiveOperationException {
    for (Constructor<?> constructor : c.getDeclaredConstructors()) {
      Class<?>[] types = constructor.getParameterTypes();
      if (types.length == 1 && owner instanceof Project && types[0].isInstance(owner)) {
        constructor.setAccessible(true);
        return c.cast(constructor.newInstance(owner));
      }
    }
    Constructor<T> constructor = c.getDeclaredConstructor();
    constructor.setAccessible(true);
    return constructor.newInstance();
  }
}
