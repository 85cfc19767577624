/*
 * Root interface of the Go composite PSI nodes; it is simply a PsiElement.
 */
package com.selradex.psi;

import com.intellij.psi.PsiElement;

public interface GoCompositeElement extends PsiElement {
}
