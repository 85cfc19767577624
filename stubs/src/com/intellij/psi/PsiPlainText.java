// Stand-in for the IDE platform's PsiPlainText: the one leaf of a plain text file.
package com.intellij.psi;

public interface PsiPlainText extends PsiElement {
}
