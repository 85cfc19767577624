// Stand-in for the IDE platform's InspectionProfileManager: the project's one inspection profile, stored with the
// project's settings.
package com.intellij.profile.codeInspection;

import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

@State(name = "InspectionProjectProfileManager", storages = @Storage("inspectionProfiles/Project_Default.xml"))
public class InspectionProfileManager implements PersistentStateComponent<Element> {
  private final InspectionProfile myProfile = new InspectionProfile();

  @NotNull
  public static InspectionProfileManager getInstance(@NotNull Project project) {
    return project.getService(InspectionProfileManager.class);
  }

  @NotNull
  public InspectionProfile getCurrentProfile() {
    // Always the same profile object that was made with the manager, whereas the platform's
    // manager can switch its current profile among several named ones.
    return myProfile;
  }

  @NotNull
  @Override
  public Element getState() {
    Element state = new Element("state");
    myProfile.writeExternal(state);
    return state;
  }

  @Override
  public void loadState(@NotNull Element state) {
    myProfile.readExternal(state);
  }
}
