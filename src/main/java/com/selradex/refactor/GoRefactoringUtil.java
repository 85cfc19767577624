/*
 * Helpers shared by Go refactorings. They turn types and references into text that is valid in a
 * target file, find extractable expressions at an offset, and work out a selection's free
 * variables and outgoing jumps. convertToTextImportingReferences rewrites qualifiers from the back
 * of an element forward and asks importName for the name each package has in the target file.
 * importName may add an import there, which changes that file's PSI, so callers that reach it must
 * be allowed to write.
 */
package com.selradex.refactor;

import com.selradex.psi.GoBreakStatement;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoContinueStatement;
import com.selradex.psi.GoExprSwitchStatement;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoForStatement;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoImportList;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoLabelRef;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoReturnStatement;
import com.selradex.psi.GoSelectStatement;
import com.selradex.psi.GoSpecType;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoTypeSwitchStatement;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarOrConstDefinition;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiRecursiveElementWalkingVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.RefactoringActionHandlerFactory;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoRefactoringUtil {
  @NotNull
  public static String getTypeTextMakingImports(@NotNull GoType type, @NotNull GoFile file, boolean forConversion, boolean qualifyLocal) {
    // A package name is prefixed only for a named, non-builtin type whose text has no dot yet and
    // that comes from another package, or from any package when qualifyLocal is set. No import is
    // added here.
    GoTypeSpec spec = GoTypeUtil.findTypeSpec(type);
    String text = type.getPresentationText();
    if (spec != null && !GoPsiImplUtil.builtin(spec) && !text.contains(".") && (qualifyLocal || !GoUtil.inSamePackage(spec.getContainingFile(), file))) {
      text = spec.getContainingFile().getPackageName() + "." + text;
    }
    // For a conversion, a type starting with *, ( or <, or a func type, is put in parentheses.
    // This way *T becomes (*T), and (*T)(x) parses as a conversion.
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
    // Uses the file's current imports and leaves types of the file's own package unqualified.
    return getTypeTextWithImports(file, type, file.getImportedPackagesMap(), false);
  }

  /** The type's text as written in the file, qualified by the name the file imports its package with (the import to add if none). */
  @NotNull
  public static TypeTextWithImports getTypeTextWithImports(@NotNull GoFile file, @Nullable GoType type, @NotNull Map<String, GoImportSpec> imported,
                                                           boolean qualifyLocal) {
    // The type of a type spec has that spec as its parent; other types are looked up to their
    // spec.
    GoTypeSpec spec = type instanceof GoSpecType ? (GoTypeSpec)type.getParent() : GoTypeUtil.findTypeSpec(type);
    // Unnamed types keep their own text. Builtin types, and same-package types unless qualifyLocal
    // is set, give their bare name. A null type gives the empty string, and none of these needs an
    // import.
    if (type == null || spec == null || GoPsiImplUtil.builtin(spec) || !qualifyLocal && GoUtil.inSamePackage(spec.getContainingFile(), file)) {
      return new TypeTextWithImports(spec != null ? spec.getName() : type != null ? type.getText() : "", Set.of());
    }
    // The spec's file must have an import path here; requireNonNull fails with a
    // NullPointerException if it does not.
    String path = Objects.requireNonNull(spec.getContainingFile().getImportPath(false));
    // An existing import of the path is reused under its map key, so an alias x gives x.T.
    for (Map.Entry<String, GoImportSpec> e : imported.entrySet()) {
      if (path.equals(e.getValue().getPath())) return new TypeTextWithImports(e.getKey() + "." + spec.getName(), Set.of());
    }
    // When the package is not yet imported, its declared name qualifies the type, and one import
    // of the path without alias is returned for the caller to add.
    return new TypeTextWithImports(spec.getContainingFile().getPackageName() + "." + spec.getName(), Set.of(new Import(path, null)));
  }

  /**
   * Type text together with the imports the caller must add before that text is valid in the file.
   */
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
      // Equal imports have equal paths, so hashing the path alone stays consistent with equals,
      // which also compares the alias.
      return myPath.hashCode();
    }
  }

  /** The innermost expression at the offset. */
  @Nullable
  public static GoExpression findExpressionAtOffset(@NotNull PsiFile file, int offset) {
    // The search starts at the leaf at the offset itself, so that leaf counts if it is an
    // expression. An offset with no leaf gives null.
    return PsiTreeUtil.getParentOfType(file.findElementAt(offset), GoExpression.class, false);
  }

  /** The expression and the expressions around it, up to its statement. */
  @NotNull
  public static List<GoExpression> collectExtractableExpressions(@Nullable GoExpression expression) {
    List<GoExpression> result = new ArrayList<>();
    // Walks outward through the enclosing expressions and stops at the enclosing statement. For
    // a+b*c at b it yields b, b*c, a+b*c, innermost first; a null start gives an empty list.
    for (GoExpression e = expression; e != null; e = PsiTreeUtil.getParentOfType(e, GoExpression.class, true, GoStatement.class)) {
      result.add(e);
    }
    return result;
  }

  /**
   * Of the selected elements: the local variables declared outside and used inside (input), those declared or written inside
   * and used after (output), in the order met; and what leaves the selection (errors): returns, breaks and continues of
   * outer statements, labels referred to across its bounds.
   */
  @NotNull
  public static FreeVars getFreeVars(@NotNull GoFile file, @NotNull List<? extends PsiElement> elements) {
    FreeVars vars = new FreeVars();
    // The range runs from the start of the first element to the end of the last, so elements must
    // be non-empty and in text order.
    TextRange range = TextRange.create(elements.get(0).getTextRange().getStartOffset(), elements.get(elements.size() - 1).getTextRange().getEndOffset());
    // The walk covers the file's top-level child that holds the selection, so uses after the
    // selection within the same top-level declaration are seen.
    PsiElement scope = PsiTreeUtil.findPrevParent(file, elements.get(0));
    // Kept in the order first met, which decides the order of the output.
    Set<GoNamedElement> written = new LinkedHashSet<>();
    Set<PsiElement> usedAfter = new HashSet<>();
    scope.accept(new PsiRecursiveElementWalkingVisitor() {
      @Override
      public void visitElement(@NotNull PsiElement e) {
        boolean in = in(e);
        // A variable declared inside the selection counts as written.
        if (in && e instanceof GoVarDefinition) written.add((GoNamedElement)e);
        if (in && jumpsOut(e)) vars.errors.add(e);
        // Only reference expressions and label references are resolved; every other element has no
        // target.
        PsiElement target = e instanceof GoReferenceExpression || e instanceof GoLabelRef ? e.getReference().resolve() : null;
        // Local means a variable, parameter, receiver or constant declared strictly inside the
        // scope. A name declared in another top-level declaration fails this test.
        boolean local = (target instanceof GoVarDefinition || target instanceof GoParamDefinition || target instanceof GoReceiver ||
                         target instanceof GoConstDefinition) && PsiTreeUtil.isAncestor(scope, target, true);
        if (target != null && in) {
          // A label used inside but defined outside the selection is a jump across its bounds.
          if (e instanceof GoLabelRef && !in(target)) vars.errors.add(e);
          // An outside local used inside becomes an input, for example an x declared before the
          // selection and read in it.
          if (local && !in(target)) vars.input.add((GoNamedElement)target);
          // Any access other than a plain read, such as x = 1 or x++, marks the target as written.
          if (local && ((GoReferenceExpression)e).getReadWriteAccess() != ReadWriteAccessDetector.Access.Read) written.add((GoNamedElement)target);
        }
        else if (target instanceof GoLabelDefinition && in(target)) {
          vars.errors.add(target);
        }
        else if (local && e.getTextRange().getStartOffset() >= range.getEndOffset()) {
          usedAfter.add(target);
        }
        // The super call continues the walk into children; without it, only the scope element
        // would be visited.
        super.visitElement(e);
      }

      /** A return of the function, or a break or continue (without label) of a statement around the selection. */
      private boolean jumpsOut(@NotNull PsiElement e) {
        // A return outside any function literal, or in one that is not inside the selection,
        // leaves the selection.
        if (e instanceof GoReturnStatement) return !in(PsiTreeUtil.getParentOfType(e, GoFunctionLit.class));
        // A continue without a label is fine only when its loop lies inside the selection.
        if (e instanceof GoContinueStatement && ((GoContinueStatement)e).getLabelRef() == null) return !in(PsiTreeUtil.getParentOfType(e, GoForStatement.class));
        // A break without a label targets the nearest for, switch or select statement, and it
        // escapes when that statement lies outside the selection.
        return e instanceof GoBreakStatement && ((GoBreakStatement)e).getLabelRef() == null &&
               !in(PsiTreeUtil.getParentOfType(e, GoForStatement.class, GoExprSwitchStatement.class, GoTypeSwitchStatement.class, GoSelectStatement.class));
      }

      private boolean in(@Nullable PsiElement e) {
        // Containment is by text range, so an element exactly covering the selection counts as
        // inside.
        return e != null && range.contains(e.getTextRange());
      }
    });
    // Output is the written variables that are used after the selection, in the order first
    // written. A variable that is only read inside never becomes output.
    for (GoNamedElement e : written) {
      if (usedAfter.contains(e)) vars.output.add(e);
    }
    return vars;
  }

  /**
   * Linked sets drop duplicates while keeping the order in which the walk met the elements.
   */
  public static class FreeVars {
    public final Set<PsiElement> errors = new LinkedHashSet<>();
    public final Set<GoNamedElement> input = new LinkedHashSet<>();
    public final Set<GoNamedElement> output = new LinkedHashSet<>();
  }

  /** The references in the element to package-level declarations (no imports, no builtins). */
  @NotNull
  public static List<GoReferenceExpressionBase> collectReferencesToNamedElements(@NotNull PsiElement element) {
    // A reference that does not resolve, or that resolves to an import spec or a builtin, is
    // dropped. Any other named target, local or not, is kept.
    return ContainerUtil.filter(PsiTreeUtil.findChildrenOfType(element, GoReferenceExpressionBase.class), reference -> {
      PsiElement target = reference.resolve();
      return target instanceof GoNamedElement && !(target instanceof GoImportSpec) && !GoPsiImplUtil.builtin(target);
    });
  }

  /** The element's text in the context file: references to other packages (not to moved code) qualified, imported. */
  @NotNull
  public static String convertToTextImportingReferences(@NotNull PsiElement element, @NotNull GoFile context, @NotNull List<GoCompositeElement> moved) {
    StringBuilder text = new StringBuilder(element.getText());
    String contextPath = context.getImportPath(false);
    List<GoReferenceExpressionBase> references = new ArrayList<>(PsiTreeUtil.findChildrenOfType(element, GoReferenceExpressionBase.class));
    // References are handled from last to first, so each edit only changes text after the offsets
    // still to be used. Working forward, an inserted qualifier would shift every later start.
    Collections.reverse(references);
    // Package qualifiers are looked up in the imports of the element's own file, not in the
    // context file.
    Map<String, GoImportSpec> imports = ((GoFile)element.getContainingFile()).getImportedPackagesMap();
    for (GoReferenceExpressionBase reference : references) {
      PsiElement target = reference.resolve();
      // The reference's offset within the element's text, which is valid because later parts were
      // edited first.
      int start = reference.getTextRange().getStartOffset() - element.getTextRange().getStartOffset();
      // A reference that names a package, resolving to its directory or import spec, is matched by
      // its text to the source file's import of that name.
      GoImportSpec spec = target instanceof PsiDirectory || target instanceof GoImportSpec ? imports.get(reference.getText()) : null;
      if (spec != null) {
        // The qualifier span runs from the reference to the identifier of the parent reference.
        // For fmt.Println the identifier sits 4 characters in, so the span is fmt. and its end is
        // start plus 4.
        int end = ((GoReferenceExpressionBase)reference.getParent()).getIdentifier().getStartOffsetInParent() + start;
        // A qualifier for the context's own package is removed. Otherwise it becomes the name the
        // context file uses, imported with the source's alias if needed, so alias f gives
        // f.Println.
        text.replace(start, end, spec.getPath().equals(contextPath) ? "" : importName(context, spec.getPath(), spec.getAlias()) + ".");
      }
      else if (reference.getQualifier() == null && target instanceof GoNamedElement && isPackageLevel(target) && !GoPsiImplUtil.builtin(target) &&
               moved.stream().noneMatch(m -> PsiTreeUtil.isAncestor(m, target, false))) {
        String path = ((GoNamedElement)target).getContainingFile().getImportPath(false);
        // A target whose file has no import path, or whose package is the context's own, gets no
        // prefix.
        if (path != null && !path.equals(contextPath)) text.insert(start, importName(context, path, null) + ".");
      }
    }
    return text.toString();
  }

  /** The reference's text in the file: unqualified for an empty import path, else qualified and imported. */
  @NotNull
  public static String convertToTextImportingReferences(@NotNull GoReferenceExpressionBase reference, @NotNull GoFile file, @NotNull String importPath) {
    // Any qualifier on the reference is dropped; only its identifier is kept, with the file's name
    // for the path put in front.
    return (importPath.isEmpty() ? "" : importName(file, importPath, null) + ".") + reference.getIdentifier().getText();
  }

  private static boolean isPackageLevel(@NotNull PsiElement element) {
    // A type spec sits in a declaration, and a var or const name sits in a spec inside a
    // declaration, so the climb reaches the declaration; other elements are their own top. The
    // element is package-level when that top's parent is the file, so a var inside a function
    // fails.
    PsiElement parent = element instanceof GoTypeSpec ? element.getParent() : element instanceof GoVarOrConstDefinition ? element.getParent().getParent() : element;
    return parent.getParent() instanceof GoFile;
  }

  /**
   * The name the file uses for the import path, importing it (as alias) if it does not; a name that another import holds
   * gets a number, so "m/d" of package a beside "m/a" is imported as a2.
   */
  @NotNull
  private static String importName(@NotNull GoFile file, @NotNull String path, @Nullable String alias) {
    Map<String, GoImportSpec> imported = file.getImportedPackagesMap();
    for (Map.Entry<String, GoImportSpec> entry : imported.entrySet()) {
      // An existing import of the path is reused under the name the map gives it.
      if (entry.getValue().getPath().equals(path)) return entry.getKey();
    }
    // The import is parsed from a throwaway file text whose package name plays no part, and the
    // parsed import list's whole content is added to the file.
    GoImportList imports = GoElementFactory.createElement(file.getProject(), "package a\nimport " + (alias != null ? alias + " " : "") + "\"" + path + "\"\n", GoImportList.class);
    PsiElement added = file.getImportList().addRange(imports.getFirstChild(), imports.getLastChild());
    GoImportSpec spec = PsiTreeUtil.findChildOfType(added, GoImportSpec.class);
    // The new spec's name is checked against the names held before the addition, because imported
    // was read before the addRange call.
    String name = spec.getLocalPackageName();
    if (imported.containsKey(name)) {
      String free = name;
      // Numbering starts at 2 and counts up until a name is free. With a and a2 taken, the new
      // import becomes a3, and that name is set on the new spec.
      for (int i = 2; imported.containsKey(free); i++) {
        free = name + i;
      }
      spec.setName(free);
      name = free;
    }
    return name;
  }
}
