// Stand-in for the IDE platform's IdeaPluginDescriptor.
package com.intellij.ide.plugins;

public interface IdeaPluginDescriptor {
  String getVersion();
}
