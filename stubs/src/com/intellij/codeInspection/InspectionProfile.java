// Stand-in for the IDE platform's InspectionProfile: its own copy of each tool plugin.xml declares, with the settings
// stored for the tool's short name.
package com.intellij.codeInspection;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.PluginXml;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.util.Consumer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InspectionProfile {
  private final Map<String, Element> mySettings = new TreeMap<>();
  private final Map<Element, LocalInspectionTool> myTools = new HashMap<>();

  @NotNull
  public LocalInspectionTool getTool(@NotNull Element declaration) {
    return myTools.computeIfAbsent(declaration, e -> {
      LocalInspectionTool tool = (LocalInspectionTool)PluginXml.createInstance(e, ApplicationManager.getApplication());
      Element settings = mySettings.get(tool.getShortName());
      try {
        if (settings != null) tool.readSettings(settings);
      }
      catch (InvalidDataException ex) {
        throw new IllegalStateException(ex);
      }
      return tool;
    });
  }

  /** Changes the settings of the profile's copy of the tool with that short name and stores them. */
  @SuppressWarnings("unchecked")
  public <T extends InspectionProfileEntry> void modifyToolSettings(@NotNull Key<T> shortNameKey, @Nullable PsiElement element,
                                                                   @NotNull Consumer<T> toolConsumer) {
    // The element is ignored here; the platform uses it to pick the tool's settings for the scope
    // the element lies in.
    for (Element e : PluginXml.getElements("com.intellij.localInspection")) {
      LocalInspectionTool tool = getTool(e);
      String name = tool.getShortName();
      if (!name.equals(shortNameKey.toString())) continue;
      toolConsumer.consume((T)tool);
      Element settings = new Element("inspection_tool").setAttribute("class", name);
      tool.writeSettings(settings);
      if (settings.getChildren().isEmpty()) {
        mySettings.remove(name);
      }
      else {
        mySettings.put(name, settings);
      }
    }
  }

  public void readExternal(@NotNull Element state) {
    Element profile = state.getChild("profile");
    for (Object settings : profile == null ? List.of() : profile.getChildren("inspection_tool")) {
      mySettings.put(((Element)settings).getAttributeValue("class"), (Element)settings);
    }
  }

  public void writeExternal(@NotNull Element state) {
    if (mySettings.isEmpty()) return;
    Element profile = new Element("profile").setAttribute("version", "1.0");
    mySettings.values().forEach(settings -> profile.addContent((Element)settings.clone()));
    state.addContent(profile);
  }
}
