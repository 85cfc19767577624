// Stand-in for the IDE platform's PluginManager: the plugins whose META-INF/plugin.xml is on the class path.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.extensions.PluginXml;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PluginManager {
  @Nullable
  public static IdeaPluginDescriptor getPlugin(@NotNull PluginId id) {
    Element plugin = PluginXml.getPlugin(id.getIdString());
    return plugin == null ? null : () -> plugin.getChildTextTrim("version");
  }
}
