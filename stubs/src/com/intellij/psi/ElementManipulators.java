// Stand-in for the IDE platform's ElementManipulators: the manipulators plugin.xml registers
// (com.intellij.lang.elementManipulator, by forClass).
package com.intellij.psi;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.PluginXml;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ElementManipulators {
  @Nullable
  @SuppressWarnings("unchecked")
  public static <T extends PsiElement> ElementManipulator<T> getManipulator(@NotNull T element) {
    for (Element e : PluginXml.getElements("com.intellij.lang.elementManipulator")) {
      try {
        if (Class.forName(e.getAttributeValue("forClass")).isInstance(element)) {
          return (ElementManipulator<T>)((ComponentManagerImpl)ApplicationManager.getApplication()).getInstance(e);
        }
      }
      catch (ClassNotFoundException ignored) {
      }
    }
    return null;
  }
}
