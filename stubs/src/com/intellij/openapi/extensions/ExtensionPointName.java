// Stand-in for the IDE platform's ExtensionPointName: the extensions come from plugin.xml, one instance each per application.
package com.intellij.openapi.extensions;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public final class ExtensionPointName<T> {
  private final String myName;

  public ExtensionPointName(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public static <T> ExtensionPointName<T> create(@NotNull String name) {
    return new ExtensionPointName<>(name);
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public List<T> getExtensionList() {
    ComponentManagerImpl application = (ComponentManagerImpl)ApplicationManager.getApplication();
    List<T> result = new ArrayList<>();
    // Kept in file and load order; the order attribute (first, last, before, after) that the
    // platform honors is ignored here.
    for (Element e : PluginXml.getElements(myName)) {
      result.add((T)application.getInstance(e));
    }
    return result;
  }

  /** Typed by the extension point's declared interface or bean class, else by Object. */
  @SuppressWarnings("unchecked")
  @NotNull
  public T[] getExtensions() {
    Element ep = PluginXml.findExtensionPoint(myName);
    Class<?> type = Object.class;
    try {
      String name = ep == null ? null : ep.getAttributeValue("interface", ep.getAttributeValue("beanClass"));
      if (name != null) type = Class.forName(name);
    }
    catch (ClassNotFoundException e) {
      throw new IllegalStateException(e);
    }
    return getExtensionList().toArray((T[])Array.newInstance(type, 0));
  }
}
