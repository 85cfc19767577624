/*
 * Resolves a Go identifier to its declaration. resolveInner branches on the reference's form: a
 * qualified name goes through resolveSelector to a package's exported names or a type's members,
 * and a composite-literal field key goes to the struct's fields. Any other name goes through
 * resolveUnqualified, which walks parent scopes with getLocalDeclarations and then falls back to
 * resolveInFile. Top-level names of each file are gathered into a map cached until the next PSI
 * change, and the final result is cached again by GoReferenceBase.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The reference of a value or type name: scopes from the innermost block out to the package and the universe. */
public class GoReference extends GoReferenceBase<GoReferenceExpressionBase> {
  public static final Key<PsiElement> SUBSTITUTION_CONTEXT = Key.create("SUBSTITUTION_CONTEXT");

  public GoReference(@NotNull GoReferenceExpressionBase element) {
    super(element);
  }

  @NotNull
  @Override
  protected PsiElement getIdentifier() {
    return myElement.getIdentifier();
  }

  @Nullable
  @Override
  protected PsiElement resolveInner() {
    String name = getCanonicalText();
    // The blank identifier declares nothing, so it never resolves.
    if (name.equals("_")) return null;
    GoQualifier qualifier = myElement.getQualifier();
    // A qualifier, as in pkg.Name or x.Field, means the name lives in the qualifier's package or
    // type, not in an enclosing scope.
    if (qualifier != null) return resolveSelector(qualifier, name);
    if (myElement instanceof GoFieldName) {
      // A field key in a composite literal, e.g. Name in T{Name: 1}, is looked up among the fields
      // of the literal's struct type.
      GoLiteralValue value = PsiTreeUtil.getParentOfType(myElement, GoLiteralValue.class);
      GoType type = value != null ? GoPsiImplUtil.getLiteralValueType(value) : null;
      // The literal type is reduced to its underlying type, a pointer is unwrapped, and the
      // underlying type is taken again, so a named pointer-to-struct works; when the struct is
      // found but lacks the name, the result is null without trying scopes.
      GoType struct = type != null ? GoTypeUtil.unwrapPointer(type.getUnderlyingType()).getUnderlyingType() : null;
      if (struct instanceof GoStructType) return find(((GoStructType)struct).getFieldDefinitions(), name);
    }
    return resolveUnqualified(myElement, name);
  }

  @Nullable
  private static PsiElement resolveSelector(@NotNull GoQualifier qualifier, @NotNull String name) {
    // Only reference-expression qualifiers are resolved; a package, reached either as a directory
    // or as an aliased import spec, is searched for an exported name.
    PsiElement target = qualifier instanceof GoReferenceExpressionBase ? ((GoReferenceExpressionBase)qualifier).resolve() : null;
    if (target instanceof PsiDirectory || target instanceof GoImportSpec) {
      // An import spec is turned into its directory through its import string; an unresolved
      // import gives null.
      PsiDirectory dir = target instanceof PsiDirectory ? (PsiDirectory)target : ((GoImportSpec)target).getImportString().resolve();
      return dir != null ? findInPackage(dir, name) : null;
    }
    // Otherwise the member is looked up on a type: the spec type when the qualifier names a type
    // spec, the qualifier itself when it is a type node, or else the qualifier's own type.
    GoType type = target instanceof GoTypeSpec ? ((GoTypeSpec)target).getSpecType() :
                  qualifier instanceof GoType ? (GoType)qualifier :
                  qualifier instanceof GoTypeOwner ? ((GoTypeOwner)qualifier).getGoType(null) : null;
    return type != null ? GoTypeUtil.findMember(type, name) : null;
  }

  @Nullable
  private static PsiElement resolveUnqualified(@NotNull PsiElement place, @NotNull String name) {
    // prev tracks the child of scope the walk came from, so each scope offers only the
    // declarations visible from that child.
    PsiElement prev = place;
    // The walk stops below the file. The first match in the innermost scope wins, so local names
    // shadow outer ones.
    for (PsiElement scope = place.getParent(); scope != null && !(scope instanceof PsiFile); prev = scope, scope = scope.getParent()) {
      GoNamedElement result = find(getLocalDeclarations(scope, prev), name);
      if (result != null) return result;
    }
    PsiFile file = place.getContainingFile();
    // File-level names come from resolveInFile; a non-Go file gives null.
    return file instanceof GoFile ? resolveInFile((GoFile)file, name) : null;
  }

  /** The declarations that the scope element makes visible to its child prev, the earliest first. */
  @NotNull
  static List<GoNamedElement> getLocalDeclarations(@NotNull PsiElement scope, @NotNull PsiElement prev) {
    List<GoNamedElement> result = new ArrayList<>();
    if (scope instanceof GoBlock && scope.getParent() instanceof GoSignatureOwner) {
      // receiver, parameters and results belong to the function body's scope
      GoSignatureOwner function = (GoSignatureOwner)scope.getParent();
      // For a method the receiver comes first, then the parameters, then the named results.
      if (function instanceof GoMethodDeclaration) result.add(((GoMethodDeclaration)function).getReceiver());
      GoSignature signature = function.getSignature();
      if (signature != null) {
        addParameters(result, signature.getParameters());
        if (signature.getResult() != null) addParameters(result, signature.getResult().getParameters());
      }
    }
    // In statement lists only siblings up to and including prev are scanned, and prev itself
    // contributes only its types.
    if (scope instanceof GoBlock || scope instanceof GoExprCaseClause || scope instanceof GoTypeCaseClause || scope instanceof GoCommClause) {
      for (PsiElement s = scope.getFirstChild(); s != null; s = s.getNextSibling()) {
        // a type is in scope inside its own declaration, a constant or variable only after it
        result.addAll(getDeclarations(s, s == prev));
        // Siblings after prev are declared later in the source and are not visible yet.
        if (s == prev) break;
      }
    }
    else if (scope instanceof GoIfStatement || scope instanceof GoExprSwitchStatement || scope instanceof GoTypeSwitchStatement || scope instanceof GoForClause) {
      // An if, switch or for-clause header may hold an init statement, e.g. x := f() in if x :=
      // f(); x > 0; its names are visible throughout the statement.
      GoStatement init = scope instanceof GoIfStatement ? ((GoIfStatement)scope).getStatement() :
                         scope instanceof GoExprSwitchStatement ? ((GoExprSwitchStatement)scope).getStatement() :
                         scope instanceof GoTypeSwitchStatement ? ((GoTypeSwitchStatement)scope).getStatement() : ((GoForClause)scope).getStatement();
      // When the walk comes from the init statement itself, its names are skipped, so the x on the
      // right of if x := x resolves outward.
      if (init != prev) result.addAll(getDeclarations(init, false));
      GoTypeSwitchGuard guard = scope instanceof GoTypeSwitchStatement ? ((GoTypeSwitchStatement)scope).getTypeSwitchGuard() : null;
      // The variable of a type switch guard, such as v in switch v := x.(type), is visible only
      // inside the case clauses, not in the guard.
      if (guard != null && guard.getVarDefinition() != null && prev instanceof GoTypeCaseClause) result.add(guard.getVarDefinition());
    }
    else if (scope instanceof GoForStatement && prev instanceof GoBlock) {
      // Only the body sees loop variables: the for clause's init statement or the range clause
      // supplies them.
      GoForClause clause = ((GoForStatement)scope).getForClause();
      result.addAll(getDeclarations(clause != null ? clause.getStatement() : ((GoForStatement)scope).getRangeClause(), false));
    }
    return result;
  }

  private static void addParameters(@NotNull List<GoNamedElement> result, @Nullable GoParameters parameters) {
    if (parameters == null) return;
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      result.addAll(declaration.getParamDefinitionList());
    }
  }

  /** The names a statement, a comm case or a top-level declaration declares. */
  @NotNull
  private static List<GoNamedElement> getDeclarations(@Nullable PsiElement e, boolean typesOnly) {
    List<GoNamedElement> result = new ArrayList<>();
    // Labels and comm cases are unwrapped to the statement that actually declares.
    if (e instanceof GoLabeledStatement) return getDeclarations(((GoLabeledStatement)e).getStatement(), typesOnly);
    if (e instanceof GoCommCase) return getDeclarations(((GoCommCase)e).getRecvStatement(), typesOnly);
    // Simple statements and plain STATEMENT nodes are searched child by child, e.g. a short var
    // declaration nested in a simple statement.
    if (e instanceof GoSimpleStatement || e instanceof GoStatement && e.getNode().getElementType() == GoTypes.STATEMENT) {
      for (PsiElement c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
        result.addAll(getDeclarations(c, typesOnly));
      }
    }
    else if (e instanceof GoTypeDeclaration) {
      // Type specs are kept even when typesOnly is set.
      result.addAll(((GoTypeDeclaration)e).getTypeSpecList());
    }
    else if (!typesOnly && e instanceof GoVarSpec) {
      // Var specs contribute their variable definitions unless only types are wanted.
      result.addAll(((GoVarSpec)e).getVarDefinitionList());
    }
    else if (!typesOnly && e instanceof GoVarOrConstDeclaration) {
      // Each spec of a var or const group adds all its names, e.g. const (A, B = 1, 2) adds A and
      // B; any other element yields an empty list.
      for (GoVarOrConstSpec spec : ((GoVarOrConstDeclaration<?>)e).getSpecList()) {
        result.addAll(spec.getDefinitionList());
      }
    }
    return result;
  }

  /** File scope: the package's declarations, the file's imports, dot imports, then the universe. */
  @Nullable
  private static PsiElement resolveInFile(@NotNull GoFile file, @NotNull String name) {
    // Lookup order: names declared at the top level of the first package file, then this file's
    // non-dot imports by local name, then the remaining package files, then each dot import's
    // exported names, then the builtin file. getPackageFiles must return at least one file, or
    // get(0) throws.
    List<GoFile> files = GoPsiImplUtil.getPackageFiles(file);
    PsiElement result = getTopLevelDeclarations(files.get(0)).get(name);
    if (result != null) return result;
    for (GoImportSpec spec : file.getImports()) {
      if (!spec.isDot() && name.equals(spec.getLocalPackageName())) {
        // A matching import resolves to its package directory when it has no alias; an aliased or
        // unresolved import resolves to the import spec itself, which resolveSelector later turns
        // into a directory.
        PsiDirectory dir = spec.getAlias() == null ? spec.getImportString().resolve() : null;
        return dir != null ? dir : spec;
      }
    }
    // subList(1, size) is empty for a one-file package.
    for (GoFile f : files.subList(1, files.size())) {
      result = getTopLevelDeclarations(f).get(name);
      if (result != null) return result;
    }
    for (GoImportSpec spec : file.getImports()) {
      // Only dot imports are searched here, and only for exported names.
      PsiDirectory dir = spec.isDot() ? spec.getImportString().resolve() : null;
      result = dir != null ? findInPackage(dir, name) : null;
      if (result != null) return result;
    }
    GoFile builtin = GoPsiImplUtil.getBuiltinFile(file);
    // No builtin file means null.
    return builtin != null ? getTopLevelDeclarations(builtin).get(name) : null;
  }

  /** An exported top-level declaration of the package in the directory. */
  @Nullable
  private static GoNamedElement findInPackage(@NotNull PsiDirectory dir, @NotNull String name) {
    // Only names starting with an upper-case letter are exported; an empty name is rejected before
    // charAt can fail.
    if (name.isEmpty() || !Character.isUpperCase(name.charAt(0))) return null;
    // Files are searched in the order getImportedFiles returns them, and the first match wins.
    for (GoFile file : GoPsiImplUtil.getImportedFiles(dir)) {
      GoNamedElement result = getTopLevelDeclarations(file).get(name);
      if (result != null) return result;
    }
    return null;
  }

  /** Functions, types, variables and constants of the file by name (methods are found through their types). */
  @NotNull
  static Map<String, GoNamedElement> getTopLevelDeclarations(@NotNull GoFile file) {
    // The map is cached on the file and rebuilt after any PSI modification, because the cache
    // depends on MODIFICATION_COUNT.
    return CachedValuesManager.getCachedValue(file, () -> {
      Map<String, GoNamedElement> result = new HashMap<>();
      for (PsiElement c = file.getFirstChild(); c != null; c = c.getNextSibling()) {
        // Function declarations are taken whole; other top-level children go through
        // getDeclarations, which yields nothing for kinds it does not handle.
        for (GoNamedElement declaration : c instanceof GoFunctionDeclaration ? List.of((GoNamedElement)c) : getDeclarations(c, false)) {
          // putIfAbsent keeps the first declaration of a duplicated name, e.g. of two func init()
          // only the earlier is kept.
          result.putIfAbsent(declaration.getName(), declaration);
        }
      }
      return CachedValueProvider.Result.create(result, PsiModificationTracker.MODIFICATION_COUNT);
    });
  }

  @Nullable
  static GoNamedElement find(@NotNull List<? extends GoNamedElement> elements, @NotNull String name) {
    // Linear search in list order, so the earliest declaration with the name wins; null when none
    // matches.
    for (GoNamedElement element : elements) {
      if (name.equals(element.getName())) return element;
    }
    return null;
  }
}
