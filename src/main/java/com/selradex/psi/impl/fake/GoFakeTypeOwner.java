/*
 * Typed element outside the PSI tree. It reports a fixed type for any resolve context, has no
 * name, and gives the file it was created with as its parent.
 */
package com.selradex.psi.impl.fake;

import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.FakePsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A typed element that is not in the tree, e.g. an unnamed parameter. */
public class GoFakeTypeOwner extends FakePsiElement implements GoTypeOwner {
  private final GoType myType;
  private final PsiFile myFile;

  public GoFakeTypeOwner(@NotNull PsiManager manager, @Nullable GoType type, @NotNull PsiFile file) {
    myType = type;
    myFile = file;
  }

  @NotNull
  @Override
  public PsiElement getParent() {
    // The file is returned as parent so that code walking upward from this element finds its file,
    // even though the element is not among the file's children.
    return myFile;
  }

  @Nullable
  @Override
  public String getName() {
    return null;
  }

  @Nullable
  @Override
  public GoType getGoType(@Nullable ResolveState context) {
    return myType;
  }
}
