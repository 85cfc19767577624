/*
 * Turns an existing import in a Go file into a dot import and strips that package's qualifier from
 * its usages in the same file. Both isAvailable and invoke locate the import spec through
 * findImportSpec, which accepts specs that already carry an alias. isAvailable rejects specs that
 * are already dot imports. invoke changes the code in a fixed order: it gives an unaliased spec a
 * name first, then rewrites each qualified usage to its bare identifier, and finally swaps the
 * spec for one aliased as ".".
 */
package com.selradex.intentions;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoReferenceExpressionBase;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoAddDotImportAliasIntention extends GoBaseIntentionAction {

  public static final String NAME = "Add dot import alias";

  public GoAddDotImportAliasIntention() {
    setText(NAME);
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return NAME;
  }

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (file == null) {
      return false;
    }
    Pair<String, GoImportSpec> packageAndSpec = findImportSpec(element);
    // A spec that is already a dot import has nothing left to convert, so the intention is hidden
    // for it.
    return packageAndSpec != null && !packageAndSpec.second.isDot();
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    Pair<String, GoImportSpec> packageAndSpec = findImportSpec(element);
    GoImportSpec spec = packageAndSpec != null ? packageAndSpec.second : null;
    if (spec == null || spec.isDot()) {
      return;
    }

    // add alias
    if (spec.getIdentifier() == null && packageAndSpec.first != null) {
      // Only an unaliased spec whose package name is known gets that package name as its alias
      // here.
      spec.setName(packageAndSpec.first);
    }

    // remove qualifier
    for (PsiReference usage : ReferencesSearch.search(spec, GlobalSearchScope.fileScope(element.getContainingFile())).findAll()) {
      removeQualifier(usage);
    }

    // The new spec reuses the original path literal text, so the "." alias replaces any alias set
    // above.
    spec.replace(GoElementFactory.createImportSpec(spec.getContainingFile(), spec.getStringLiteral().getText(), "."));
  }

  /**
   * A usage that is not the qualifier of a reference is left unchanged. The replacement keeps the
   * expression's kind, producing a value reference or a type reference to match the one it
   * replaces.
   */
  private static void removeQualifier(@NotNull PsiReference usage) {
    PsiElement element = usage.getElement();
    GoReferenceExpressionBase qualified = findQualifiedExpression(element);
    if (qualified != null) {
      String unqualifiedName = qualified.getIdentifier().getText();
      qualified.replace(qualified instanceof GoReferenceExpression
                        ? GoElementFactory.createReferenceExpression(element.getProject(), unqualifiedName)
                        : GoElementFactory.createTypeReferenceExpression(element.getProject(), unqualifiedName));
    }
  }

  /**
   * Walks up from the qualifier, starting with the qualifier itself, to the first value or type
   * reference whose qualifier is exactly this element. For the qualifier fmt in fmt.Println, it
   * returns fmt.Println, which removeQualifier then rewrites to Println.
   */
  @Nullable
  private static GoReferenceExpressionBase findQualifiedExpression(PsiElement qualifier) {
    return ObjectUtils.tryCast(
      // if qualifier is child of qualified element
      PsiTreeUtil.findFirstParent(qualifier, p -> {
        GoReferenceExpressionBase r = GoAddImportAliasIntention.asReferenceExpression(p);
        return r != null && r.getQualifier() == qualifier;
      }),
      GoReferenceExpressionBase.class
    );
  }

  @Nullable
  private static Pair<String, GoImportSpec> findImportSpec(@NotNull PsiElement element) {
    // The true flag lets specs that already have an alias be found, unlike in the plain alias
    // intention.
    Pair<String, GoImportSpec> pair = GoAddImportAliasIntention.findPackageNameAndImportSpecInImportList(element, true);
    if (pair == null) {
      pair = GoAddImportAliasIntention.findPackageNameAndImportSpecViaReference(element, true);
    }
    return pair;
  }
}
