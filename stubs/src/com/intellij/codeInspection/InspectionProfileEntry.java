// Stand-in for the IDE platform's InspectionProfileEntry: names come from the plugin.xml entry of the class.
package com.intellij.codeInspection;

import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;

import javax.swing.JComponent;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class InspectionProfileEntry {
  @NotNull
  public String getShortName() {
    String name = attribute("shortName");
    return name != null ? name : getShortName(getClass().getSimpleName());
  }

  @NotNull
  public static String getShortName(@NotNull String className) {
    return className.endsWith("Inspection") ? className.substring(0, className.length() - "Inspection".length()) : className;
  }

  @Nullable
  private String attribute(@NotNull String name) {
    Element e = PluginXml.findElement("com.intellij.localInspection", "implementationClass", getClass().getName());
    return e == null ? null : e.getAttributeValue(name);
  }

  /** Settings are the tool's own; by default it has none. */
  public void readSettings(@NotNull Element node) throws InvalidDataException {
  }

  /**
   * This writes nothing, and readSettings reads nothing; the platform's defaults store and load
   * the tool's public fields through XML serialization.
   */
  public void writeSettings(@NotNull Element node) throws WriteExternalException {
  }

  @Nullable
  public JComponent createOptionsPanel() {
    return null;
  }
}
