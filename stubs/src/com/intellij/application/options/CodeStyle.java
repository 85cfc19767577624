// Stand-in for the IDE platform's CodeStyle: a project's code style settings, stored with the project
// (codeStyles/Project.xml, only the options that differ from the defaults).
package com.intellij.application.options;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

public class CodeStyle {
  @NotNull
  public static CodeStyleSettings getSettings(@NotNull Project project) {
    return project.getService(ProjectSettings.class).mySettings;
  }

  @State(name = "ProjectCodeStyleConfiguration", storages = @Storage("codeStyles/Project.xml"))
  public static final class ProjectSettings implements PersistentStateComponent<Element> {
    private final CodeStyleSettings mySettings = new CodeStyleSettings();

    @NotNull
    @Override
    public Element getState() {
      Element state = new Element("state");
      mySettings.writeExternal(state);
      return state;
    }

    @Override
    public void loadState(@NotNull Element state) {
      mySettings.readExternal(state);
    }
  }
}
