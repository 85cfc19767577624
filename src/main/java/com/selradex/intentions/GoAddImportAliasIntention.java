/*
 * Adds an alias to an import in a Go file and starts a rename on it, and provides the lookups that
 * the dot-import intention reuses. A spec is found in one of two ways. Either the caret sits
 * inside an import spec, and the key of the file's import map that holds the spec gives the
 * package name, or the caret is on an identifier whose reference resolves to the spec or to a
 * package one of the file's imports brings in. includeSpecsWithAlias decides whether specs that
 * already have an alias count. invoke writes the found name as the alias, syncs the document and
 * then hands the new spec to the rename refactoring.
 */
package com.selradex.intentions;

import com.selradex.GoTypes;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.impl.GoPackage;
import com.selradex.refactor.GoRefactoringUtil;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import java.util.Collection;
import java.util.Map;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAddImportAliasIntention extends GoBaseIntentionAction {

  public static final String NAME = "Add import alias";

  public GoAddImportAliasIntention() {
    setText(NAME);
  }

  @Override
  public @NotNull @Nls String getFamilyName() {
    return NAME;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // Available when either lookup path finds a spec without an alias.
    return findPackageNameAndImportSpecInImportList(element, false) != null ||
           findPackageNameAndImportSpecViaReference(element, false) != null;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    Pair<String, GoImportSpec> importInfo = findPackageNameAndImportSpecInImportList(element, false);
    PsiElement newSpec;
    if (importInfo != null) {
      // The alias starts equal to the package name, so existing qualified references keep
      // resolving until the user renames it.
      newSpec = importInfo.second.setName(importInfo.first);
      if (editor != null) {
        // Only on the import-list path is the caret moved onto the new alias, and this must happen
        // before the rename starts.
        editor.getCaretModel().moveToOffset(newSpec.getTextOffset());
        // The PSI change has to be applied to the document and the document unblocked before the
        // rename refactoring edits it further.
        PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
      }
      GoRefactoringUtil.runRenameRefactoring(project, newSpec);
      return;
    }

    // On this path the caret stays at the usage where the intention was invoked.
    importInfo = findPackageNameAndImportSpecViaReference(element, false);
    if (importInfo != null) {
      newSpec = importInfo.second.setName(importInfo.first);
      if (editor != null) {
        PsiDocumentManager.getInstance(project).doPostponedOperationsAndUnblockDocument(editor.getDocument());
      }
      GoRefactoringUtil.runRenameRefactoring(project, newSpec);
    }
  }

  @Nullable
  static Pair<String, GoImportSpec> findPackageNameAndImportSpecInImportList(@NotNull PsiElement element, boolean includeSpecsWithAlias) {
    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (file == null) {
      return null;
    }

    GoImportSpec spec = PsiTreeUtil.getNonStrictParentOfType(element, GoImportSpec.class);
    if (spec == null) {
      return null;
    }
    // The loop scans the import map's package-name keys for the collection that contains this
    // exact spec. If no collection holds it, the method returns null.
    for (Map.Entry<String, Collection<GoImportSpec>> e : file.getImportMap().entrySet()) {
      if (e.getValue().contains(spec)) {
        return getPackageAndImportSpec(spec, e.getKey(), includeSpecsWithAlias);
      }
    }
    return null;
  }

  @Nullable
  static Pair<String, GoImportSpec> findPackageNameAndImportSpecViaReference(
    @NotNull PsiElement element,
    boolean includeSpecsWithAlias
  ) {
    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (file == null) {
      return null;
    }

    // Only identifier tokens qualify. With the caret on fmt in fmt.Println, the parent is the
    // reference fmt, which resolves to a package or to an import spec.
    if (element.getNode().getElementType() == GoTypes.IDENTIFIER) {
      PsiElement parent = element.getParent();
      GoReferenceExpressionBase referenceExpression = asReferenceExpression(parent);
      PsiElement resolve = referenceExpression != null ? referenceExpression.resolve() : null;
      // A reference that resolves straight to an import spec is returned with the identifier text
      // as its name, but only when aliased specs are allowed.
      if (resolve instanceof GoImportSpec && includeSpecsWithAlias) {
        return Pair.create(element.getText(), (GoImportSpec)resolve);
      }
      // Otherwise the resolved element is unwrapped to a package. The first of the file's imports
      // whose resolve set contains that package is paired with the identifier text.
      GoPackage aPackage = GoPackageUtil.unwrapGoPackage(resolve);
      for (GoImportSpec spec : file.getImports()) {
        if (spec.resolve(ResolveState.initial()).contains(aPackage)) {
          return Pair.create(element.getText(), spec);
        }
      }
    }
    return null;
  }

  @Nullable
  static GoReferenceExpressionBase asReferenceExpression(@NotNull PsiElement element) {
    // Accepts a value reference or a type reference, and yields null for anything else.
    GoReferenceExpressionBase result = ObjectUtils.tryCast(element, GoReferenceExpression.class);
    return result != null ? result : ObjectUtils.tryCast(element, GoTypeReferenceExpression.class);
  }

  private static @Nullable Pair<String, GoImportSpec> getPackageAndImportSpec(@NotNull GoImportSpec spec,
                                                                               @NotNull String noAliasPackage,
                                                                               boolean includeSpecsWithAlias) {
    // For `f "fmt"`, the alias f makes this return ("f", spec) when includeSpecsWithAlias is true
    // and null when it is false. An unaliased spec always pairs with the map key.
    String alias = spec.getAlias();
    if (alias == null) {
      return Pair.create(noAliasPackage, spec);
    }
    return includeSpecsWithAlias ? Pair.create(alias, spec) : null;
  }
}
