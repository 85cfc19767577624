// Stand-in for the IDE platform's PsiPlainTextFile.
package com.intellij.psi;

public interface PsiPlainTextFile extends PsiFile {
}
