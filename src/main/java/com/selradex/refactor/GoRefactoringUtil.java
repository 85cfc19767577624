package com.selradex.refactor;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandlerFactory;

import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoRefactoringUtil {
  private GoRefactoringUtil() {
  }

  @NotNull
  public static String getTypeTextMakingImports(@NotNull GoType type, @NotNull GoFile file, boolean forConversion, boolean qualifyLocal) {
    GoTypeSpec spec = GoTypeUtil.findTypeSpec(type);
    String text = type.getPresentationText();
    if (spec != null && !GoPsiImplUtil.builtin(spec) && !text.contains(".") && (qualifyLocal || !GoUtil.inSamePackage(spec.getContainingFile(), file))) {
      text = spec.getContainingFile().getPackageName() + "." + text;
    }
    return forConversion && text.matches("[*(<].*|func.*") ? "(" + text + ")" : text;
  }

  /** Starts the rename of the element, asking for its new name. */
  public static void runRenameRefactoring(@NotNull Project project, @NotNull PsiElement element) {
    RefactoringActionHandlerFactory.getInstance().createRenameHandler().invoke(project, new PsiElement[]{element}, null);
  }

  @NotNull
  public static Editor openEditorForRefactoring(@NotNull GoFile file) {
    return FileEditorManager.getInstance(file.getProject()).openTextEditor(file, true);
  }

  @NotNull
  public static TypeTextWithImports getTypeTextWithImports(@NotNull GoFile file, @Nullable GoType type) {
    return getTypeTextWithImports(file, type, file.getImportedPackagesMap(), false);
  }

  /** The type's text as written in the file, qualified by the name the file imports its package with (the import to add if none). */
  @NotNull
  public static TypeTextWithImports getTypeTextWithImports(@NotNull GoFile file, @Nullable GoType type, @NotNull Map<String, GoImportSpec> imported,
                                                           boolean qualifyLocal) {
    GoTypeSpec spec = type instanceof GoSpecType ? (GoTypeSpec)type.getParent() : GoTypeUtil.findTypeSpec(type);
    if (type == null || spec == null || GoPsiImplUtil.builtin(spec) || !qualifyLocal && GoUtil.inSamePackage(spec.getContainingFile(), file)) {
      return new TypeTextWithImports(spec != null ? spec.getName() : type != null ? type.getText() : "", Set.of());
    }
    String path = Objects.requireNonNull(spec.getContainingFile().getImportPath(false));
    for (Map.Entry<String, GoImportSpec> e : imported.entrySet()) {
      if (path.equals(e.getValue().getPath())) return new TypeTextWithImports(e.getKey() + "." + spec.getName(), Set.of());
    }
    return new TypeTextWithImports(spec.getContainingFile().getPackageName() + "." + spec.getName(), Set.of(new Import(path, null)));
  }

  public static class TypeTextWithImports {
    public final String typeText;
    public final Collection<Import> imports;

    TypeTextWithImports(@NotNull String typeText, @NotNull Collection<Import> imports) {
      this.typeText = typeText;
      this.imports = imports;
    }
  }

  public static class Import {
    private final String myPath;
    private final String myAlias;

    Import(@NotNull String path, @Nullable String alias) {
      myPath = path;
      myAlias = alias;
    }

    @NotNull
    public String getPath() {
      return myPath;
    }

    @Nullable
    public String getAlias() {
      return myAlias;
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof Import && myPath.equals(((Import)o).myPath) && Objects.equals(myAlias, ((Import)o).myAlias);
    }

    @Override
    public int hashCode() {
      return myPath.hashCode();
    }
  }
}
