/*
 * PSI node for one import spec: an optional alias identifier or dot followed by the quoted import
 * path. getPath strips the quotes, getAlias reports an explicit alias, and getLocalPackageName
 * falls back to the package name of the first file in the resolved directory, then to the last
 * path segment. resolve asks each registered import resolver in turn, and setName rewrites or
 * inserts the alias.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoImportString;
import com.selradex.psi.GoStringLiteral;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.imports.GoImportResolver;
import com.selradex.util.GoUtil;
import com.intellij.lang.ASTNode;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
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
    // An identifier alias wins, a dot import yields a dot, and a plain import gives null, leaving
    // the package name to be derived elsewhere.
    return identifier != null ? identifier.getText() : isDot() ? "." : null;
  }

  @NotNull
  @Override
  public String getPath() {
    String text = getStringLiteral().getText();
    // The closing character is dropped only when the text has two or more characters and ends with
    // its opening one: "fmt" (length 5) gives end 4, and the unterminated "fmt (length 4) keeps
    // end 4.
    int end = text.length() > 1 && text.charAt(text.length() - 1) == text.charAt(0) ? text.length() - 1 : text.length();
    // Math.min keeps the start from passing end, so empty text and a lone quote both yield an
    // empty path, while "fmt" yields fmt.
    return text.substring(Math.min(1, end), end);
  }

  @Nullable
  @Override
  public String getLocalPackageName() {
    String alias = getAlias();
    // The derived name is cached on this element and dropped after any PSI change; an explicit
    // alias skips the cache.
    return alias != null ? alias : CachedValuesManager.getCachedValue(this, () -> {
      PsiDirectory dir = getImportString().resolve();
      GoFile file = dir != null ? ContainerUtil.getFirstItem(GoPsiImplUtil.getImportedFiles(dir)) : null;
      String path = getPath();
      // Prefers the package clause of the first file found in the resolved directory; otherwise
      // the text after the last slash, so a/b/yaml gives yaml, and a path without a slash is used
      // whole because lastIndexOf returns -1.
      String name = file != null && file.getPackageName() != null ? file.getPackageName() : path.substring(path.lastIndexOf('/') + 1);
      return CachedValueProvider.Result.create(name, PsiModificationTracker.MODIFICATION_COUNT);
    });
  }

  @NotNull
  @Override
  public Collection<GoPackage> resolve(@NotNull ResolveState state) {
    // Resolvers are tried in the order getExtensions gives them; the first non-null answer is
    // returned even when empty, and only if all return null is the result an empty list.
    for (GoImportResolver resolver : GoImportResolver.EP_NAME.getExtensions()) {
      Collection<GoPackage> packages = resolver.resolve(getPath(), getProject(), GoUtil.module(this), this);
      if (packages != null) return packages;
    }
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public PsiElement setName(@NotNull String name) {
    // also adds an alias where there is none, keeping this spec valid
    PsiElement alias = Objects.requireNonNull(GoElementFactory.createImportSpec(getContainingFile(), "a", name).getIdentifier());
    // A dot import has its dot replaced, so renaming turns it into a named alias; otherwise an
    // existing identifier is swapped.
    PsiElement old = isDot() ? getDot() : getIdentifier();
    if (old != null) {
      old.replace(alias);
    }
    else {
      // With no alias yet, the identifier and its next sibling from the generated spec are
      // inserted before the import string, so the alias lands ahead of the path.
      addRangeBefore(alias, alias.getNextSibling(), getImportString());
    }
    return this;
  }
}
