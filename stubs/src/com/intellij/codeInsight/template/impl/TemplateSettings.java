// Stand-in for the IDE platform's TemplateSettings: the live templates in the files registered as defaultLiveTemplates.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.extensions.PluginXml;

import java.io.InputStream;
import java.util.List;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TemplateSettings {
  @NotNull
  public static TemplateSettings getInstance() {
    // Each call builds a new instance here, where the platform returns one shared application
    // service.
    return new TemplateSettings();
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public TemplateImpl getTemplateById(@NotNull String id) {
    for (Element e : PluginXml.getElements("com.intellij.defaultLiveTemplates")) {
      try (InputStream in = TemplateSettings.class.getResourceAsStream(e.getAttributeValue("file"))) {
        Element set = new SAXBuilder().build(in).getRootElement();
        for (Element t : (List<Element>)set.getChildren("template")) {
          if (id.equals(t.getAttributeValue("id"))) return new TemplateImpl(t.getAttributeValue("name"), t.getAttributeValue("value"), set.getAttributeValue("group"));
        }
      }
      catch (Exception ex) {
        throw new IllegalStateException(ex);
      }
    }
    return null;
  }
}
