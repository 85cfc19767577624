/*
 * A lightweight type tied to a context element rather than to parsed source, whose text is always
 * the single name C.
 */
package com.selradex.psi.impl;

import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

public class GoCType extends GoLightType<PsiElement> {
  public GoCType(@NotNull PsiElement context) {
    super(context);
  }

  @NotNull
  @Override
  public String getText() {
    return "C";
  }
}
