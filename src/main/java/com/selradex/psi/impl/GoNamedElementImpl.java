/*
 * Implements the behaviour shared by Go declarations that carry a name. The name is read from and
 * written to the element's first IDENTIFIER child. The caret offset, the blank and exported checks
 * and the search scope are all derived from that child. Type lookup is handed to
 * GoPsiImplUtil.getGoType, which guards against a type computation that needs itself, so
 * subclasses only add visitor dispatch and their own accessors.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoBlock;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoType;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoNamedElementImpl extends GoCompositeElementImpl implements GoNamedElement {
  public GoNamedElementImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitNamedElement(this);
  }

  @Nullable
  @Override
  public PsiElement getIdentifier() {
    return findChildByType(GoTypes.IDENTIFIER);
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    return getIdentifier();
  }

  @Nullable
  @Override
  public String getName() {
    PsiElement identifier = getIdentifier();
    return identifier != null ? identifier.getText() : null;
  }

  @NotNull
  @Override
  public PsiElement setName(@NotNull String name) {
    PsiElement identifier = getIdentifier();
    // Rename builds a fresh identifier leaf through GoElementFactory and swaps it in. When there
    // is no identifier, nothing changes, but the element is still returned.
    if (identifier != null) identifier.replace(GoElementFactory.createIdentifierFromText(getProject(), name));
    return this;
  }

  @Override
  public int getTextOffset() {
    PsiElement identifier = getIdentifier();
    // Placing the text offset on the identifier makes navigation land on the name rather than on a
    // leading keyword. Without an identifier it falls back to the element start.
    return identifier != null ? identifier.getTextOffset() : super.getTextOffset();
  }

  @Nullable
  @Override
  public GoType getGoType(@Nullable ResolveState context) {
    return GoPsiImplUtil.getGoType(this, context);
  }

  @Override
  public boolean isBlank() {
    return "_".equals(getName());
  }

  @Override
  public boolean isPublic() {
    String name = getName();
    // The `&&` chain binds tighter than `||`, so any declaration in the SDK's builtin.go counts as
    // exported whatever its case. For other names, "Foo" gives true while "foo", "_" and a null
    // name give false.
    return name != null && !name.isEmpty() && Character.isUpperCase(name.charAt(0)) || GoPsiImplUtil.builtin(this);
  }

  @NotNull
  @Override
  public GoFile getContainingFile() {
    return (GoFile)super.getContainingFile();
  }

  @NotNull
  @Override
  public SearchScope getUseScope() {
    // a name declared inside a function is used only in its file
    boolean local = this instanceof GoParamDefinition || this instanceof GoReceiver || PsiTreeUtil.getParentOfType(this, GoBlock.class) != null;
    // Parameters and receivers sit outside the function's block, so they are tested explicitly.
    // File scope keeps usage searches for locals from scanning the whole project.
    return local ? GlobalSearchScope.fileScope(getContainingFile()) : super.getUseScope();
  }
}
