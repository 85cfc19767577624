// Stand-in for the IDE platform's ContributorsBasedGotoByModel: a choose-by-name model over contributors.
package com.intellij.ide.util.gotoByName;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ContributorsBasedGotoByModel implements ChooseByNameModel {
  private final ChooseByNameContributor[] myContributors;

  protected ContributorsBasedGotoByModel(@NotNull Project project, @NotNull ChooseByNameContributor[] contributors) {
    // Ignores the project, which the platform's model keeps.
    myContributors = contributors;
  }

  @NotNull
  public ChooseByNameContributor[] getContributors() {
    return myContributors;
  }

  @Nullable
  public String getElementName(@NotNull Object element) {
    return element instanceof NavigationItem ? ((NavigationItem)element).getName() : null;
  }
}
