// Stand-in for the IDE platform's CustomCodeStyleSettings: a language's own options, its public boolean and
// JDOMExternalizable fields, stored as options under its tag.
package com.intellij.psi.codeStyle;

import com.intellij.openapi.util.JDOMExternalizable;

import java.lang.reflect.Field;

import org.jdom.Element;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;

public abstract class CustomCodeStyleSettings {
  private final String myTagName;

  protected CustomCodeStyleSettings(@NotNull String tagName, @NotNull CodeStyleSettings container) {
    myTagName = tagName;
  }

  public void readExternal(@NotNull Element parentElement) {
    Element element = parentElement.getChild(myTagName);
    if (element == null) return;
    try {
      for (Object o : element.getChildren("option")) {
        Element option = (Element)o;
        // An option naming no public field ends in IllegalStateException here, while the
        // platform's reader skips such options.
        Field field = getClass().getField(option.getAttributeValue("name"));
        // A field that is neither JDOMExternalizable nor boolean fails here, whereas the platform
        // also reads int, String and other field types.
        if (field.get(this) instanceof JDOMExternalizable) ((JDOMExternalizable)field.get(this)).readExternal(option);
        else field.setBoolean(this, Boolean.parseBoolean(option.getAttributeValue("value")));
      }
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Writes the fields whose values differ from those of the defaults. */
  public void writeExternal(@NotNull Element parentElement, @NotNull CustomCodeStyleSettings parentSettings) {
    Element element = new Element(myTagName);
    XMLOutputter outputter = new XMLOutputter();
    for (Field field : getClass().getFields()) {
      Element option = option(field, this);
      if (!outputter.outputString(option).equals(outputter.outputString(option(field, parentSettings)))) element.addContent(option);
    }
    if (!element.getChildren().isEmpty()) parentElement.addContent(element);
  }

  @NotNull
  private static Element option(@NotNull Field field, @NotNull CustomCodeStyleSettings settings) {
    Element option = new Element("option").setAttribute("name", field.getName());
    try {
      if (field.get(settings) instanceof JDOMExternalizable) ((JDOMExternalizable)field.get(settings)).writeExternal(option);
      else option.setAttribute("value", field.get(settings).toString());
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    return option;
  }
}
