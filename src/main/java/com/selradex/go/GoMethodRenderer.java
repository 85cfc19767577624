/*
 * Supplies a list renderer that tells methods of the same name apart by the type spec enclosing
 * each one.
 */
package com.selradex.go;

import com.selradex.psi.GoTypeSpec;
import com.intellij.ide.util.PsiElementListCellRenderer;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

/** Methods of the same name told apart by their interface. */
public class GoMethodRenderer {
  public static final PsiElementListCellRenderer<PsiElement> SAME_NAMES = new PsiElementListCellRenderer<PsiElement>() {
    @Override
    public String getElementText(PsiElement element) {
      return element.getText();
    }

    @Nullable
    @Override
    protected String getContainerText(PsiElement element, String name) {
      GoTypeSpec spec = PsiTreeUtil.getParentOfType(element, GoTypeSpec.class);
      // Adds the enclosing spec's qualified name in parentheses after "in", and no container text
      // when the element is not inside a type spec.
      return spec != null ? "(in " + spec.getQualifiedName() + ")" : null;
    }
  };
}
