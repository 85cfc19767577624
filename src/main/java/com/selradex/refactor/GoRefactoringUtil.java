package com.selradex.refactor;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.RefactoringActionHandlerFactory;

import org.jetbrains.annotations.NotNull;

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
}
