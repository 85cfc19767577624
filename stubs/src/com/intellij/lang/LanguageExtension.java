// Stand-in for the IDE platform's LanguageExtension: the extensions of a point whose `language` attribute names the language.
package com.intellij.lang;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.impl.ComponentManagerImpl;
import com.intellij.openapi.extensions.PluginXml;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LanguageExtension<T> {
  private final String myEpName;

  public LanguageExtension(@NotNull String epName) {
    myEpName = epName;
  }

  @Nullable
  public T forLanguage(@NotNull Language language) {
    List<T> all = allForLanguage(language);
    return all.isEmpty() ? null : all.get(0);
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public List<T> allForLanguage(@NotNull Language language) {
    ComponentManagerImpl application = (ComponentManagerImpl)ApplicationManager.getApplication();
    List<T> result = new ArrayList<>();
    for (Element e : PluginXml.getElements(myEpName)) {
      // Exact id match only; the platform also takes extensions registered for the base languages.
      if (language.getID().equals(e.getAttributeValue("language"))) {
        result.add((T)application.getInstance(e));
      }
    }
    return result;
  }
}
