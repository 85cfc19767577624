// Stand-in for the IDE platform's JDOMExternalizable: an object that reads and writes itself as XML.
package com.intellij.openapi.util;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public interface JDOMExternalizable {
  void readExternal(@NotNull Element element);

  void writeExternal(@NotNull Element element);
}
