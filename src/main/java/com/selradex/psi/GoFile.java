package com.selradex.psi;

import com.selradex.GoLanguage;
import com.selradex.execution.testing.GoTestFinder;
import com.selradex.project.GoGeneratedSourcesFilter;
import com.selradex.psi.impl.GoPackage;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFile extends PsiFileBase {
  public GoFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, GoLanguage.INSTANCE);
  }

  @Nullable
  public GoPackageClause getPackage() {
    return PsiTreeUtil.getChildOfType(this, GoPackageClause.class);
  }

  @Nullable
  public String getPackageName() {
    GoPackageClause clause = getPackage();
    return clause != null ? clause.getName() : null;
  }

  /** The package name, without the _test suffix of an external test package. */
  @Nullable
  public String getCanonicalPackageName() {
    String name = getPackageName();
    return name != null && name.endsWith("_test") && GoTestFinder.isTestFile(this) ? name.substring(0, name.length() - 5) : name;
  }

  /** The import path of the file's directory, e.g. "fmt" for $GOROOT/src/fmt. */
  @Nullable
  public String getImportPath(boolean withVendoring) {
    GoPackage goPackage = GoPackage.of(this);
    return goPackage != null ? goPackage.getImportPath(withVendoring) : null;
  }

  @Nullable
  public GoImportList getImportList() {
    return PsiTreeUtil.getChildOfType(this, GoImportList.class);
  }

  @NotNull
  public List<GoImportSpec> getImports() {
    List<GoImportSpec> result = new ArrayList<>();
    GoImportList list = getImportList();
    if (list != null) {
      for (GoImportDeclaration declaration : list.getImportDeclarationList()) {
        result.addAll(declaration.getImportSpecList());
      }
    }
    return result;
  }

  /** The imports by the name the file uses for each: its alias ("." and "_" included), else its package's name. */
  @NotNull
  public MultiMap<String, GoImportSpec> getImportMap() {
    MultiMap<String, GoImportSpec> map = new MultiMap<>();
    for (GoImportSpec spec : getImports()) {
      String name = spec.getLocalPackageName();
      if (name != null) map.putValue(name, spec);
    }
    return map;
  }

  @NotNull
  public List<GoFunctionDeclaration> getFunctions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoFunctionDeclaration.class);
  }

  @NotNull
  public List<GoMethodDeclaration> getMethods() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoMethodDeclaration.class);
  }

  @NotNull
  public List<GoTypeSpec> getTypes() {
    List<GoTypeSpec> result = new ArrayList<>();
    for (GoTypeDeclaration declaration : PsiTreeUtil.getChildrenOfTypeAsList(this, GoTypeDeclaration.class)) {
      result.addAll(declaration.getTypeSpecList());
    }
    return result;
  }

  @NotNull
  public List<GoVarDefinition> getVars() {
    List<GoVarDefinition> result = new ArrayList<>();
    for (GoVarDeclaration declaration : PsiTreeUtil.getChildrenOfTypeAsList(this, GoVarDeclaration.class)) {
      for (GoVarSpec spec : declaration.getSpecList()) {
        result.addAll(spec.getVarDefinitionList());
      }
    }
    return result;
  }

  @NotNull
  public List<GoConstDefinition> getConstants() {
    List<GoConstDefinition> result = new ArrayList<>();
    for (GoConstDeclaration declaration : PsiTreeUtil.getChildrenOfTypeAsList(this, GoConstDeclaration.class)) {
      for (GoConstSpec spec : declaration.getSpecList()) {
        result.addAll(spec.getConstDefinitionList());
      }
    }
    return result;
  }

  /** True for a "// Code generated ... DO NOT EDIT." line before the package clause (the Go convention). */
  public boolean isGenerated() {
    for (PsiElement e = getFirstChild(); e != null && !(e instanceof GoPackageClause); e = e.getNextSibling()) {
      if (e instanceof PsiComment && GoGeneratedSourcesFilter.GENERATED_PATTERN.matcher(e.getText()).matches()) return true;
    }
    return false;
  }

  /** Adds `import alias "path"` after the imports (or the package clause). */
  public void addImport(@NotNull String path, @Nullable String alias) {
    GoImportList list = getImportList();
    PsiElement anchor = list != null && list.getTextLength() > 0 ? list : getPackage();
    com.intellij.openapi.editor.Document document = getViewProvider().getDocument();
    document.insertString(anchor != null ? anchor.getTextRange().getEndOffset() : 0, "\nimport " + (alias != null ? alias + " " : "") + "\"" + path + "\"");
    com.intellij.psi.PsiDocumentManager.getInstance(getProject()).commitDocument(document);
  }

  /** The imports by the name the file uses for them. */
  @NotNull
  public java.util.Map<String, GoImportSpec> getImportedPackagesMap() {
    java.util.Map<String, GoImportSpec> result = new java.util.LinkedHashMap<>();
    for (GoImportSpec spec : getImports()) {
      if (spec.getLocalPackageName() != null) result.put(spec.getLocalPackageName(), spec);
    }
    return result;
  }
}
