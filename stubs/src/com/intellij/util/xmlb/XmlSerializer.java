// Stand-in for the IDE platform's XmlSerializer: a bean's read/write properties as <option> elements, its @Tag fields as
// elements of that name.
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.Tag;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class XmlSerializer {
  public static void serializeInto(@NotNull Object bean, @NotNull Element target) {
    // Only properties with both a getter and a setter, plus @Tag fields, are written; the platform
    // also writes public fields and honors its other annotations.
    for (PropertyDescriptor p : properties(bean)) {
      Object value = invoke(p.getReadMethod(), bean);
      if (value != null) target.addContent(write(new Element("option").setAttribute("name", p.getName()), value));
    }
    for (Field field : tagFields(bean)) {
      Object value = get(field, bean);
      if (value != null) target.addContent(write(new Element(field.getAnnotation(Tag.class).value()), value));
    }
  }

  @NotNull
  private static Element write(@NotNull Element element, @NotNull Object value) {
    if (!(value instanceof Collection)) return element.setAttribute("value", value.toString());
    Element list = new Element("list");
    for (Object item : (Collection<?>)value) {
      list.addContent(new Element("option").setAttribute("value", item.toString()));
    }
    return element.addContent(list);
  }

  @SuppressWarnings("unchecked")
  public static void deserializeInto(@NotNull Object bean, @NotNull Element element) {
    for (PropertyDescriptor p : properties(bean)) {
      Element option = null;
      for (Element e : (List<Element>)element.getChildren("option")) {
        if (p.getName().equals(e.getAttributeValue("name"))) option = e;
      }
      if (option != null) invoke(p.getWriteMethod(), bean, read(option, p.getPropertyType()));
    }
    for (Field field : tagFields(bean)) {
      Element e = element.getChild(field.getAnnotation(Tag.class).value());
      if (e == null) continue;
      Object value = read(e, field.getType());
      try {
        if (Modifier.isFinal(field.getModifiers())) {
          ((Collection<Object>)field.get(bean)).clear();
          ((Collection<Object>)field.get(bean)).addAll((Collection<?>)value);
        }
        else {
          field.set(bean, value);
        }
      }
      catch (IllegalAccessException ex) {
        throw new IllegalStateException(ex);
      }
    }
  }

  @SuppressWarnings("unchecked")
  @NotNull
  private static Object read(@NotNull Element element, @NotNull Class<?> type) {
    if (Collection.class.isAssignableFrom(type)) {
      List<String> items = new ArrayList<>();
      Element list = element.getChild("list");
      for (Element e : list == null ? List.<Element>of() : (List<Element>)list.getChildren("option")) {
        items.add(e.getAttributeValue("value"));
      }
      return items;
    }
    String value = element.getAttributeValue("value");
    // Gives only strings, booleans and string lists, so an int or enum property fails when its
    // setter is called, whereas the platform converts such types.
    return type == boolean.class || type == Boolean.class ? Boolean.valueOf(value) : value;
  }

  @NotNull
  private static List<Field> tagFields(@NotNull Object bean) {
    List<Field> result = new ArrayList<>();
    for (Field field : bean.getClass().getDeclaredFields()) {
      if (field.isAnnotationPresent(Tag.class)) {
        field.setAccessible(true);
        result.add(field);
      }
    }
    return result;
  }

  private static Object get(@NotNull Field field, @NotNull Object bean) {
    try {
      return field.get(bean);
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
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
