/*
 * Reports method expressions whose receiver is neither a type name nor a pointer to one, but only
 * for modules whose SDK does not support arbitrary receiver types there. Each reference expression
 * with a qualifier is checked. The check runs only when the qualifier is a method expression
 * qualifier, and the problem is registered on the reference itself.
 */
package com.selradex.inspections.methodexpr;

import com.selradex.inspections.GoInspectionBase;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoParType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoQualifierOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.sdk.GoSdkService;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExtendedMethodExprSyntaxInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitReferenceExpression(@NotNull GoReferenceExpression ref) {
        super.visitReferenceExpression(ref);
        Module module = GoUtil.module(ref);
        if (module == null) return;
        // When the module's SDK accepts any receiver type, the extended syntax is legal, so
        // nothing is reported.
        if (GoSdkService.getInstance(ref.getProject()).getSdk(module).supportsAnyTypeForMethodExprReceiver()) return;
        PsiElement qualifier = ref.getQualifier();
        // Qualifiers that are GoQualifierOwner instances are left unreported, as are references
        // with no qualifier.
        if (qualifier == null || qualifier instanceof GoQualifierOwner) return;
        if (GoPsiUtil.isMethodExpressionQualifier(qualifier) && !isTypeNameOrPointerToTypeName(qualifier)) {
          String msg = "Unexpected receiver type, extended method expressions syntax is available since Go 1.10";
          holder.registerProblem(ref, msg);
        }
      }
    };
  }

  /**
   * Accepts an expression qualifier only if, once parentheses and dereferences are stripped, it is
   * a reference that resolves to a GoTypeSpec. Accepts a type qualifier only if the stripped type
   * has a type reference expression. For example, (*T) as an expression unwraps to T, which
   * resolves to its type spec, giving true.
   */
  private static boolean isTypeNameOrPointerToTypeName(PsiElement qualifier) {
    if (qualifier instanceof GoExpression) {
      GoReferenceExpression unwrapped = GoPsiImplUtil.unwrapMulOrPar((GoExpression)qualifier);
      return unwrapped != null && unwrapped.resolve() instanceof GoTypeSpec;
    }
    if (qualifier instanceof GoType) {
      GoType type = unwrapMulOrPar((GoType)qualifier);
      return type != null && type.getTypeReferenceExpression() != null;
    }
    // Any other qualifier kind counts as acceptable, so it is never flagged.
    return true;
  }

  // Strips one level of parentheses, then any number of pointer levels
  @Nullable
  private static GoType unwrapMulOrPar(@NotNull GoType type) {
    if (type instanceof GoParType) {
      type = ((GoParType)type).getType();
    }
    // Example: (**T) loses its parentheses and then both pointers, ending at T; a parenthesized
    // type nested under a pointer stops the loop and is returned as is.
    while (type instanceof GoPointerType) {
      type = ((GoPointerType)type).getType();
    }
    return type;
  }
}
