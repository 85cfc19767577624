// Stand-in for the IDE platform's ChooseByNameModel: what a choose-by-name popup lists.
package com.intellij.ide.util.gotoByName;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ChooseByNameModel {
  @NotNull
  String getPromptText();

  @Nullable
  String getNotInMessage();

  @Nullable
  String getNotFoundMessage();

  @Nullable
  String getCheckBoxName();

  char getCheckBoxMnemonic();

  boolean loadInitialCheckBoxState();

  void saveInitialCheckBoxState(boolean state);

  @NotNull
  String[] getSeparators();

  @Nullable
  String getFullName(Object element);

  boolean willOpenEditor();
}
