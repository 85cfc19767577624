package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoImportString;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoVisitor;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiElement;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoImportSpecImpl extends GoNamedElementImpl implements GoImportSpec {
  public GoImportSpecImpl(@NotNull ASTNode node) {
    super(node);
  }

  @Override
  public void accept(@NotNull GoVisitor visitor) {
    visitor.visitImportSpec(this);
  }

  @NotNull
  @Override
  public GoImportString getImportString() {
    return findNotNullChildByClass(GoImportString.class);
  }

  @NotNull
  @Override
  public GoStringLiteral getStringLiteral() {
    return getImportString().getStringLiteral();
  }

  @Nullable
  @Override
  public PsiElement getDot() {
    return findChildByType(GoTypes.DOT);
  }

  @Override
  public boolean isDot() {
    return getDot() != null;
  }

  @Nullable
  @Override
  public String getAlias() {
    PsiElement identifier = getIdentifier();
    return identifier != null ? identifier.getText() : isDot() ? "." : null;
  }

  @NotNull
  @Override
  public String getPath() {
    String text = getStringLiteral().getText();
    int end = text.length() > 1 && text.charAt(text.length() - 1) == text.charAt(0) ? text.length() - 1 : text.length();
    return text.substring(Math.min(1, end), end);
  }

  @NotNull
  @Override
  public PsiElement setName(@NotNull String name) {
    // also adds an alias where there is none, keeping this spec valid
    PsiElement alias = Objects.requireNonNull(GoElementFactory.createImportSpec(getContainingFile(), "a", name).getIdentifier());
    PsiElement old = isDot() ? getDot() : getIdentifier();
    if (old != null) {
      old.replace(alias);
    }
    else {
      addRangeBefore(alias, alias.getNextSibling(), getImportString());
    }
    return this;
  }
}
