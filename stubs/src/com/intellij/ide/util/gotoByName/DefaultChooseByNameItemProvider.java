// Stand-in for the IDE platform's DefaultChooseByNameItemProvider (inert).
package com.intellij.ide.util.gotoByName;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

public class DefaultChooseByNameItemProvider implements ChooseByNameItemProvider {
  public DefaultChooseByNameItemProvider(@Nullable PsiElement context) {
  }
}
