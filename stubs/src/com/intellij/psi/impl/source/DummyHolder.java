// Stand-in for the IDE platform's DummyHolder: the non-physical file that holds a copied element.
package com.intellij.psi.impl.source;

import com.intellij.lang.Language;
import com.intellij.openapi.vfs.LightVirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.tree.IFileElementType;

import org.jetbrains.annotations.NotNull;

/**
 * A non-physical file over an empty light virtual file; parsing always yields an empty root.
 */
public class DummyHolder extends PsiFileImpl {
  private static final IFileElementType DUMMY_HOLDER = new IFileElementType("DUMMY_HOLDER", null);

  public DummyHolder(@NotNull PsiManager manager, @NotNull Language language) {
    super(new FileViewProvider(manager, new LightVirtualFile("DummyHolder", ""), false), language);
  }

  @NotNull
  @Override
  protected FileElement parse(@NotNull CharSequence text) {
    return new FileElement(DUMMY_HOLDER, null);
  }
}
