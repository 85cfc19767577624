/*
 * Wraps a method receiver as an IntroduceTarget for a chooser: it highlights the receiver's range,
 * shows the label "Method", and stays valid only while the receiver's PSI element does.
 */
package com.selradex.refactor.introduce;

import com.selradex.psi.GoReceiver;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.introduce.IntroduceTarget;

import org.jetbrains.annotations.NotNull;

/** Chooser entry for extracting a method on the receiver of the enclosing method. */
public class GoMethodIntroduceTarget implements IntroduceTarget {
  private final GoReceiver myReceiver;

  public GoMethodIntroduceTarget(@NotNull GoReceiver receiver) {
    myReceiver = receiver;
  }

  @NotNull
  @Override
  public TextRange getTextRange() {
    return myReceiver.getTextRange();
  }

  @NotNull
  @Override
  public PsiElement getPlace() {
    return myReceiver;
  }

  @NotNull
  @Override
  public String render() {
    return "Method";
  }

  @Override
  public boolean isValid() {
    // Becomes false once the receiver element is invalidated, for example by an edit that removes
    // it.
    return myReceiver.isValid();
  }
}
