// Stand-in for the IDE platform's PluginManagerConfigurable: the Plugins settings page.
package com.intellij.ide.plugins;

import com.intellij.openapi.options.Configurable;

public abstract class PluginManagerConfigurable implements Configurable {
}
