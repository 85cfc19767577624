// Stand-in for the IDE platform's PsiCheckedRenameElement.
package com.intellij.psi;

public interface PsiCheckedRenameElement extends PsiNamedElement {
}
