// Stand-in for the IDE platform's ChooseByNamePopup: prints the prompt, looks up the full name answered as choose=NAME through
// the model's contributors, prints the matches, picks the one of that full name and closes (OK when one was found).
package com.intellij.ide.util.gotoByName;

import com.intellij.ide.DialogAnswers;
import com.intellij.ide.HeadlessUi;
import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.openapi.actionSystem.ShortcutSet;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.indexing.FindSymbolParameters;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChooseByNamePopup implements ChooseByNamePopupComponent {
  public static final Key<ChooseByNamePopup> CHOOSE_BY_NAME_POPUP_IN_PROJECT_KEY = Key.create("ChooseByNamePopup");
  private final Project myProject;
  private final ChooseByNameModel myModel;
  private Object myChosen;
  private boolean myDisposed;

  /**
   * Keeps only the project and model; the provider, old popup, predefined text and initial index
   * are ignored here.
   */
  protected ChooseByNamePopup(@Nullable Project project, @NotNull ChooseByNameModel model, @NotNull ChooseByNameItemProvider provider,
                              @Nullable ChooseByNamePopup oldPopup, @Nullable String predefinedText, boolean mayRequestOpenInCurrentWindow,
                              int initialIndex) {
    myProject = project;
    myModel = model;
  }

  public void setCheckBoxShortcut(@Nullable ShortcutSet shortcutSet) {
  }

  public void setSearchInAnyPlace(boolean searchInAnyPlace) {
  }

  public void invoke(@NotNull Callback callback, @NotNull ModalityState modalityState, boolean allowMultipleSelection) {
    String fullName = DialogAnswers.get("choose", "");
    HeadlessUi.println(myModel.getPromptText() + " " + fullName);
    List<Object> found = new ArrayList<>();
    FindSymbolParameters parameters = new FindSymbolParameters(GlobalSearchScope.allScope(myProject));
    for (ChooseByNameContributor contributor : ((ContributorsBasedGotoByModel)myModel).getContributors()) {
      // Contributors are asked for the short name: choose=a.b.Foo looks up Foo, and a name without
      // a dot is used whole.
      contributor.processElementsWithName(fullName.substring(fullName.lastIndexOf('.') + 1), item -> found.add(item), parameters);
    }
    for (Object item : found) {
      String name = myModel.getFullName(item);
      HeadlessUi.println("  " + name);
      if (fullName.equals(name)) myChosen = item;
    }
    if (myChosen != null) callback.elementChosen(myChosen);
    close(myChosen != null);
    callback.onClose();
  }

  public void close(boolean isOk) {
    myDisposed = true;
  }

  public boolean checkDisposed() {
    return myDisposed;
  }

  @Nullable
  public Object getChosenElement() {
    return myChosen;
  }
}
