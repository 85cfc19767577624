package com.selradex.inspections;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.openapi.diagnostic.Attachment;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoInspectionUtil {
  /** The element is declared in the SDK's package with that import path ("fmt", "os", ...). */
  public static boolean isInSdkPackage(@Nullable PsiElement element, @NotNull String importPath) {
    PsiFile file = element != null ? element.getContainingFile() : null;
    VirtualFile virtualFile = file != null ? file.getVirtualFile() : null;
    if (virtualFile == null) return false;
    VirtualFile src = GoSdkService.getInstance(element.getProject()).getSdk(GoUtil.module(element)).getSrcDir();
    return src != null && importPath.equals(VfsUtilCore.getRelativePath(virtualFile.getParent(), src));
  }

  /** How many values the expression gives: none for a void call, a builtin function or a type, several for a call with several results. */
  public static int getExpressionResultCount(@NotNull GoExpression e) {
    PsiElement target = e instanceof GoReferenceExpression ? ((GoReferenceExpression)e).resolve() : null;
    if (target instanceof GoTypeSpec || target instanceof GoFunctionDeclaration && GoPsiImplUtil.builtin(target)) return 0;
    return GoTypeUtil.getListOfTypesFromTypeList(e.getGoType(null)).size();
  }

  @NotNull
  public static Attachment createAttachment(@NotNull PsiElement element) {
    return new Attachment(element.getContainingFile().getName(), element.getText());
  }
}
