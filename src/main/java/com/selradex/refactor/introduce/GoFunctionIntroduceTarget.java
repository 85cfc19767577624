/*
 * Function option of the function-or-method chooser: a singleton target with no place, an empty
 * range and the label "Function". Picking it makes extraction pass no receiver.
 */
package com.selradex.refactor.introduce;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.introduce.IntroduceTarget;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum GoFunctionIntroduceTarget implements IntroduceTarget {
  INSTANCE;

  @NotNull
  @Override
  public TextRange getTextRange() {
    return TextRange.EMPTY_RANGE;
  }

  @Nullable
  @Override
  public PsiElement getPlace() {
    return null;
  }

  @NotNull
  @Override
  public String render() {
    return "Function";
  }

  @Override
  public boolean isValid() {
    return true;
  }
}
