// Stand-in for the IDE platform's AllIcons: blank placeholders.
package com.intellij.icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class AllIcons {
  public static class Modules {
    public static final Icon Library = IconLoader.getIcon("/modules/library.svg");
  }

  public static class Gutter {
    public static final Icon ImplementingMethod = IconLoader.getIcon("/gutter/implementingMethod.svg");
  }

  public static class Actions {
    public static final Icon IntentionBulb = IconLoader.getIcon("/actions/intentionBulb.svg");
  }
}
