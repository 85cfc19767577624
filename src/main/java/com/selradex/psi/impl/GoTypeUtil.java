package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.PsiElement;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeUtil {
  private static final int MAX_DEPTH = 50;

  private GoTypeUtil() {
  }

  /** The type behind named types (through their specs) and parentheses; a predeclared type is its own underlying type. */
  @NotNull
  public static GoType getUnderlyingType(@NotNull GoType type) {
    for (int i = 0; i < MAX_DEPTH; i++) {
      GoType next = type instanceof GoParType ? ((GoParType)type).getType() : null;
      PsiElement spec = next == null ? type.resolve() : null;
      if (spec instanceof GoTypeSpec) {
        GoSpecType specType = ((GoTypeSpec)spec).getSpecType();
        next = specType.getType();
        // a predeclared type like `type int int` is its own underlying type
        if (next == null || GoPsiImplUtil.builtin(spec) && next.textMatches(specType.getIdentifier())) return specType;
      }
      if (next == null) return type;
      type = next;
    }
    return type;
  }

  /** The spec defining a named type, through aliases. */
  @Nullable
  public static GoTypeSpec findTypeSpec(@Nullable GoType type) {
    for (int i = 0; type != null && i < MAX_DEPTH; i++) {
      if (type instanceof GoParType) {
        type = ((GoParType)type).getType();
        continue;
      }
      PsiElement spec = type.resolve();
      if (!(spec instanceof GoTypeSpec)) return null;
      if (!((GoTypeSpec)spec).isTypeAlias()) return (GoTypeSpec)spec;
      type = ((GoTypeSpec)spec).getSpecType().getType();
    }
    return null;
  }

  @NotNull
  public static GoType unwrapPointer(@NotNull GoType type) {
    GoType inner = type instanceof GoPointerType ? ((GoPointerType)type).getType() : null;
    return inner != null ? inner : type;
  }

  /** Whether the type is the predeclared type of that name. */
  public static boolean isBuiltinType(@Nullable GoType type, @NotNull String name) {
    GoTypeSpec spec = findTypeSpec(type);
    return spec != null && name.equals(spec.getName()) && GoPsiImplUtil.builtin(spec);
  }

  /** The field or method a selector names on a value of the type: methods of named types, fields, then promoted members of embedded fields. */
  @Nullable
  public static GoNamedElement findMember(@NotNull GoType type, @NotNull String name) {
    return findMember(type, name, new HashSet<>());
  }

  @Nullable
  private static GoNamedElement findMember(@NotNull GoType type, @NotNull String name, @NotNull Set<PsiElement> visited) {
    type = unwrapPointer(type);
    GoTypeSpec spec = findTypeSpec(type);
    if (spec != null) {
      if (!visited.add(spec)) return null;
      GoNamedElement method = findMethod(spec, name);
      if (method != null) return method;
    }
    GoType u = getUnderlyingType(type);
    if (u instanceof GoStructType) {
      GoNamedElement field = GoReference.find(((GoStructType)u).getFieldDefinitions(), name);
      if (field != null) return field;
      for (GoNamedElement f : ((GoStructType)u).getFieldDefinitions()) {
        GoType embedded = f instanceof GoAnonymousFieldDefinition ? f.getGoType(null) : null;
        GoNamedElement result = embedded != null ? findMember(embedded, name, visited) : null;
        if (result != null) return result;
      }
    }
    else if (u instanceof GoInterfaceType) {
      GoNamedElement method = GoReference.find(((GoInterfaceType)u).getMethodSpecList(), name);
      if (method != null) return method;
      for (GoMethodSpec m : ((GoInterfaceType)u).getMethodSpecList()) {
        GoTypeReferenceExpression embedded = m.getTypeReferenceExpression();
        GoType embeddedType = embedded != null ? embedded.resolveType() : null;
        GoNamedElement result = embeddedType != null && visited.add(m) ? findMember(embeddedType, name, visited) : null;
        if (result != null) return result;
      }
    }
    return null;
  }

  /** A method declared on the type spec, in any file of its package. */
  @Nullable
  public static GoMethodDeclaration findMethod(@NotNull GoTypeSpec spec, @NotNull String name) {
    for (GoFile file : GoPsiImplUtil.getPackageFiles(spec.getContainingFile())) {
      for (GoMethodDeclaration method : file.getMethods()) {
        if (name.equals(method.getName()) && spec.getName() != null && spec.getName().equals(getReceiverTypeName(method))) return method;
      }
    }
    return null;
  }

  /** The name of a method's receiver base type, without resolving it. */
  @Nullable
  public static String getReceiverTypeName(@NotNull GoMethodDeclaration method) {
    GoType type = method.getReceiverType();
    while (type instanceof GoPointerType || type instanceof GoParType) {
      type = type instanceof GoPointerType ? ((GoPointerType)type).getType() : ((GoParType)type).getType();
    }
    GoTypeReferenceExpression reference = type != null ? type.getTypeReferenceExpression() : null;
    return reference != null ? reference.getIdentifier().getText() : null;
  }
}
