// Stand-in for the IDE platform's XmlSerializer: a bean's read/write properties as <option> elements.
package com.intellij.util.xmlb;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class XmlSerializer {
  private XmlSerializer() {
  }

  public static void serializeInto(@NotNull Object bean, @NotNull Element target) {
    for (PropertyDescriptor p : properties(bean)) {
      Object value = invoke(p.getReadMethod(), bean);
      if (value == null) continue;
      Element option = new Element("option").setAttribute("name", p.getName());
      if (value instanceof Collection) {
        Element list = new Element("list");
        for (Object item : (Collection<?>)value) {
          list.addContent(new Element("option").setAttribute("value", item.toString()));
        }
        option.addContent(list);
      }
      else {
        option.setAttribute("value", value.toString());
      }
      target.addContent(option);
    }
  }

  @SuppressWarnings("unchecked")
  public static void deserializeInto(@NotNull Object bean, @NotNull Element element) {
    for (PropertyDescriptor p : properties(bean)) {
      Element option = null;
      for (Element e : (List<Element>)element.getChildren("option")) {
        if (p.getName().equals(e.getAttributeValue("name"))) option = e;
      }
      if (option == null) continue;
      Class<?> type = p.getPropertyType();
      Object value = option.getAttributeValue("value");
      if (Collection.class.isAssignableFrom(type)) {
        List<String> items = new ArrayList<>();
        Element list = option.getChild("list");
        for (Element e : list == null ? List.<Element>of() : (List<Element>)list.getChildren("option")) {
          items.add(e.getAttributeValue("value"));
        }
        value = items;
      }
      else if (type == boolean.class || type == Boolean.class) {
        value = Boolean.valueOf((String)value);
      }
      invoke(p.getWriteMethod(), bean, value);
    }
  }

  @NotNull
  private static List<PropertyDescriptor> properties(@NotNull Object bean) {
    List<PropertyDescriptor> result = new ArrayList<>();
    try {
      for (PropertyDescriptor p : Introspector.getBeanInfo(bean.getClass(), Object.class).getPropertyDescriptors()) {
        if (p.getReadMethod() != null && p.getWriteMethod() != null) result.add(p);
      }
    }
    catch (IntrospectionException e) {
      throw new IllegalStateException(e);
    }
    return result;
  }

  private static Object invoke(@NotNull Method method, @NotNull Object bean, Object... args) {
    try {
      return method.invoke(bean, args);
    }
    catch (IllegalAccessException | InvocationTargetException e) {
      throw new IllegalStateException(e);
    }
  }
}
