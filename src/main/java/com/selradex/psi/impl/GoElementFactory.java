/*
 * Each factory method wraps the requested text in just enough Go source to make it valid, parses
 * that as a scratch file, and picks the wanted element out of the tree. The checked variants pass
 * the source text as the failure message, so a bad input shows what was parsed. The import variant
 * also links its scratch file to a real file.
 */
package com.selradex.psi.impl;

import com.selradex.GoLanguage;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarSpec;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Builds elements by parsing small Go files. */
public class GoElementFactory {
  @NotNull
  private static GoFile createFileFromText(@NotNull Project project, @NotNull String text) {
    // The scratch file gets a fixed name, a.go, and is parsed with the Go language.
    return (GoFile)PsiFileFactory.getInstance(project).createFileFromText("a.go", GoLanguage.INSTANCE, text);
  }

  @Nullable
  public static <T extends PsiElement> T createElement(@NotNull Project project, @NotNull String text, @NotNull Class<T> aClass) {
    // Returns the first matching element found below the file, or null when the text parses to
    // nothing of that class.
    return PsiTreeUtil.findChildOfType(createFileFromText(project, text), aClass);
  }

  @NotNull
  private static <T extends PsiElement> T create(@NotNull Project project, @NotNull String text, @NotNull Class<T> aClass) {
    // A missing element raises NullPointerException whose message is the source text that failed.
    return Objects.requireNonNull(createElement(project, text, aClass), text);
  }

  @NotNull
  public static PsiElement createIdentifierFromText(@NotNull Project project, @NotNull String name) {
    // The name is parsed as a package name, so the identifier comes out tokenised exactly as the
    // lexer would tokenise it in real code.
    return Objects.requireNonNull(create(project, "package " + name, GoPackageClause.class).getIdentifier(), name);
  }

  @NotNull
  public static GoExpression createExpression(@NotNull Project project, @NotNull String text) {
    // Only the first expression is returned, so for "a, b" the result is a.
    return create(project, "package a\nvar _ = " + text, GoVarSpec.class).getExpressionList().get(0);
  }

  @NotNull
  public static GoReferenceExpression createReferenceExpression(@NotNull Project project, @NotNull String name) {
    // The cast holds only when the text parses to a plain reference; text like "a+b" fails here
    // with ClassCastException.
    return (GoReferenceExpression)createExpression(project, name);
  }

  @Nullable
  public static GoType createTypeCheap(@NotNull Project project, @NotNull String text) {
    GoTypeSpec spec = createElement(project, "package a\ntype _ " + text, GoTypeSpec.class);
    // Null when no type spec could be parsed out of the text.
    return spec != null ? spec.getSpecType().getType() : null;
  }

  @NotNull
  public static GoTypeReferenceExpression createTypeReferenceExpression(@NotNull Project project, @NotNull String name) {
    // "type _ name" places the name in type position, so it parses as a type reference rather than
    // an expression reference.
    return create(project, "package a\ntype _ " + name, GoTypeReferenceExpression.class);
  }

  @NotNull
  public static GoReturnStatement createReturnStatement(@NotNull Project project, @NotNull String text) {
    // A return is only valid inside a function body; the newline before the brace closes the
    // returned expression list.
    return create(project, "package a\nfunc _() {\nreturn " + text + "\n}", GoReturnStatement.class);
  }

  /** The result sits in a function body, so its parent is a statement. */
  @NotNull
  public static GoVarDeclaration createVarDeclaration(@NotNull Project project, @NotNull String text) {
    // text is what follows var, for example "x int = 1".
    return create(project, "package a\nfunc _() {\nvar " + text + "\n}", GoVarDeclaration.class);
  }

  @NotNull
  public static GoConstDeclaration createConstDeclaration(@NotNull Project project, @NotNull String text) {
    // The declaration sits at the top level of the scratch file, and text is what follows const,
    // for example "x = 1".
    return create(project, "package a\nconst " + text, GoConstDeclaration.class);
  }

  /** The spec belongs to a copy of context; path may be given with or without its quotes. */
  @NotNull
  public static GoImportSpec createImportSpec(@NotNull PsiFile context, @NotNull String path, @Nullable String alias) {
    // Unquoted paths get double quotes, so fmt becomes "fmt", while "fmt" and `fmt` pass through
    // unchanged.
    String literal = path.startsWith("\"") || path.startsWith("`") ? path : "\"" + path + "\"";
    // A given alias goes before the path, so alias f gives import f "fmt".
    String text = "package a\nimport " + (alias != null ? alias + " " : "") + literal;
    GoFile file = createFileFromText(context.getProject(), text);
    // Marks context as the original of the scratch file, so getOriginalFile on the copy returns
    // the real file.
    file.setOriginalFile(context);
    return Objects.requireNonNull(PsiTreeUtil.findChildOfType(file, GoImportSpec.class), text);
  }

  /** text comes without the leading // */
  @NotNull
  public static PsiComment createComment(@NotNull Project project, @NotNull String text) {
    // The newline ends the line comment before the package clause, so "foo" yields the comment
    // //foo.
    return create(project, "//" + text + "\npackage a", PsiComment.class);
  }

  @NotNull
  public static GoType createType(@NotNull Project project, @NotNull String text, @Nullable PsiElement context) {
    // The same as createTypeCheap but never null; a parse failure raises NullPointerException
    // carrying the text.
    return Objects.requireNonNull(createTypeCheap(project, text), text);
  }
}
