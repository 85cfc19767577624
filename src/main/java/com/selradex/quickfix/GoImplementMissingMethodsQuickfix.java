/*
 * Adds stubs for the methods of an interface that a target type still lacks, by handing both type
 * specs to `GoImplementMethodsHandler.generateTemplate`. Both types are held through smart
 * pointers, so the fix can run after the tree has been reparsed. `invoke` re-resolves both types
 * and requires the interface type to resolve to a type spec whose underlying type is an interface.
 * It switches to the file that declares the target type when that differs from the current file.
 * `getElementToMakeWritable` points at that same target file, because that is where the code is
 * written.
 */
package com.selradex.quickfix;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.refactor.GoImplementMethodsHandler;
import com.selradex.refactor.GoRefactoringUtil;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoImplementMissingMethodsQuickfix extends LocalQuickFixAndIntentionActionOnPsiElement {
  public static final String NAME = "Implement missing methods";
  
  /**
   * When its element is gone, a smart pointer's `getElement` returns null, and `invoke` then
   * returns without doing anything.
   */
  private final SmartPsiElementPointer<GoType> myInterfaceType;
  private final SmartPsiElementPointer<GoTypeSpec> myTargetType;

  public GoImplementMissingMethodsQuickfix(@Nullable PsiElement element, @NotNull GoType interfaceType, @NotNull GoTypeSpec targetType) {
    super(element);
    myInterfaceType = SmartPointerManager.getInstance(interfaceType.getProject()).createSmartPsiElementPointer(interfaceType);
    myTargetType = SmartPointerManager.getInstance(targetType.getProject()).createSmartPsiElementPointer(targetType);
  }

  @Override
  public @NotNull String getText() {
    return NAME;
  }

  @Override
  public @Nls @NotNull String getFamilyName() {
    return NAME;
  }

  @Override
  public void invoke(@NotNull Project project,
                     @NotNull PsiFile psiFile,
                     @Nullable Editor editor,
                     @NotNull PsiElement startElement,
                     @NotNull PsiElement endElement) {
    GoFile file = ObjectUtils.tryCast(psiFile, GoFile.class);
    if (file == null) return;
    GoTypeSpec typeSpec = myTargetType.getElement();
    if (typeSpec == null) return;
    GoType interfaceType = myInterfaceType.getElement();
    PsiElement interfaceTypeResolve = interfaceType != null ? interfaceType.resolve() : null;
    GoTypeSpec interfaceTypeSpec = ObjectUtils.tryCast(interfaceTypeResolve, GoTypeSpec.class);
    // A named type such as `type Reader interface{...}` passes this check; a struct type or an
    // unresolved reference stops the fix.
    if (interfaceTypeSpec == null || !(interfaceTypeSpec.getSpecType().getUnderlyingType() instanceof GoInterfaceType)) return;

    // the methods are generated in the file declaring the target type
    GoFile targetFile = typeSpec.getContainingFile();
    if (!file.equals(targetFile)) {
      file = targetFile;
      // The editor passed in belongs to the other file, so it is replaced by one opened for the
      // target file.
      editor = GoRefactoringUtil.openEditorForRefactoring(targetFile);
    }
    if (editor != null) {
      // Stub generation needs an editor, so nothing is generated when none is available.
      GoImplementMethodsHandler.generateTemplate(file, editor, typeSpec, interfaceTypeSpec);
    }
  }

  @Override
  public @Nullable PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    PsiElement targetType = myTargetType.getElement();
    // Falls back to the current file when the target type no longer exists; `invoke` then stops
    // early anyway.
    return targetType != null ? targetType.getContainingFile() : currentFile;
  }
}
