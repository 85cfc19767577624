/*
 * Chooses the find-usages handler for a Go element. Method declarations get a method handler, and
 * every other Go element gets the general Go handler. For a method whose receiver type has a super
 * method, the user is asked whether to also search the interface methods. The answer sets the
 * handler's flag, and cancelling returns the null handler, so no search runs.
 */
package com.selradex.usages;

import com.selradex.go.GoGotoSuperHandler;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoFindUsagesHandlerFactory extends FindUsagesHandlerFactory {

  @Override
  public boolean canFindUsages(@NotNull PsiElement element) {
    // Both the Go element check and the provider's own rule must pass.
    return element instanceof GoCompositeElement && new GoFindUsagesProvider().canFindUsagesFor(element);
  }

  @Override
  @Nullable
  public FindUsagesHandler createFindUsagesHandler(@NotNull PsiElement element, boolean forHighlightUsages) {
    if (element instanceof GoMethodDeclaration) {
      // Highlight-usages requests never show the dialog and get NO, so they search only the method
      // itself.
      int answer = overrides(element, forHighlightUsages);
      return answer == Messages.CANCEL ? FindUsagesHandler.NULL_HANDLER : new GoMethodFindUsagesHandler(element, answer == Messages.YES);
    }
    return new GoFindUsagesHandler(element);
  }

  // Asks whether usages of the overridden interface methods should be searched too
  @Messages.YesNoCancelResult
  private static int overrides(@NotNull PsiElement element, boolean forHighlightUsages) {
    if (element instanceof GoMethodDeclaration && !forHighlightUsages) {
      GoMethodDeclaration inMethod = (GoMethodDeclaration)element;
      GoTypeSpec type = inMethod.resolveTypeSpec();
      if (type != null && GoGotoSuperHandler.GoSuperMarkerProvider.hasSuperMethod(inMethod, type)) {
        // Tests skip the dialog and always include the interface methods.
        if (ApplicationManager.getApplication().isUnitTestMode()) return Messages.YES;
        String message = "Type '" + type.getQualifiedName() + "' implements interfaces and method '" + inMethod.getName() +
                         "' overrides methods.\n\nDo you want to find usages of the interface methods?";
        return Messages.showYesNoCancelDialog(element.getProject(), message, "Find Usages of the Interface Methods?", Messages.getQuestionIcon());
      }
    }
    // Also reached when the receiver type is unresolved or has no super method.
    return Messages.NO;
  }
}
