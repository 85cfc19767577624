// Stand-in for the IDE platform's XmlSerializerUtil: copies a bean's fields (a final collection gets the other's items).
package com.intellij.util.xmlb;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;

public class XmlSerializerUtil {
  @SuppressWarnings("unchecked")
  public static <T> void copyBean(@NotNull T from, @NotNull T to) {
    try {
      // Copies the class's own declared fields, private ones included and inherited ones skipped;
      // the platform copies serialized properties.
      for (Field field : from.getClass().getDeclaredFields()) {
        if (Modifier.isStatic(field.getModifiers())) continue;
        field.setAccessible(true);
        Object value = field.get(from);
        if (!Modifier.isFinal(field.getModifiers())) {
          field.set(to, value);
        }
        else if (value instanceof Collection) {
          ((Collection<Object>)field.get(to)).clear();
          ((Collection<Object>)field.get(to)).addAll((Collection<?>)value);
        }
      }
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
  }
}
