// Stand-in for the IDE platform's PsiPlainTextFileImpl: a file of one text leaf.
package com.intellij.psi.impl.source;

import com.intellij.lang.Language;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiPlainTextFile;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class PsiPlainTextFileImpl extends PsiFileImpl implements PsiPlainTextFile {
  public static final IElementType PLAIN_TEXT = new IElementType("PLAIN_TEXT", null);

  public PsiPlainTextFileImpl(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, Language.ANY);
  }
}
