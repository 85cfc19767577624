/*
 * Reports selectors whose qualifier's underlying type is exactly two pointer levels deep, which Go
 * does not dereference implicitly. Method calls are caught in visitCallExpr and field accesses in
 * visitReferenceExpression. Both paths pass to the shared checkQualifierIsDoublePointer, which
 * formats the message and attaches a quick fix that rewrites the qualifier as (*qualifier).
 */
package com.selradex.inspections.selector;

import com.selradex.inspections.GoInspectionBase;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoQualifierOwner;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.quickfix.GoReplaceExpressionQuickFix;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElement;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExplicitDereferenceRequiredInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitCallExpr(@NotNull GoCallExpr callExpr) {
        super.visitCallExpr(callExpr);
        GoReferenceExpression ref = ObjectUtils.tryCast(callExpr.getExpression(), GoReferenceExpression.class);
        // Unresolved references are skipped, so only selectors that name a real method are
        // checked.
        if (ref == null || ref.resolve() == null) return;
        GoQualifier qualifier = ref.getQualifier();
        if (qualifier == null) return;
        checkQualifierIsDoublePointer(callExpr, ref, qualifier);
      }

      @Override
      public void visitReferenceExpression(@NotNull GoReferenceExpression ref) {
        super.visitReferenceExpression(ref);
        // A reference whose parent is a call is left to visitCallExpr, which reports on the whole
        // call, so the same selector is not reported twice.
        if (ref.getParent() instanceof GoCallExpr) return;
        if (ref.resolve() == null) return;
        GoQualifier qualifier = ref.getQualifier();
        if (qualifier == null) return;
        // Method expression qualifiers are type names rather than values, so dereferencing does
        // not apply to them.
        if (GoPsiUtil.isMethodExpressionQualifier(qualifier)) return;
        checkQualifierIsDoublePointer(ref, ref, qualifier);
      }

      private void checkQualifierIsDoublePointer(@NotNull PsiElement reportElement,
                                                 @NotNull GoReferenceExpression ref,
                                                 @NotNull GoQualifier qualifier) {
        // The type is only computed when the qualifier is a GoTypeOwner. The underlying type is
        // used so that a named type defined as **T also counts.
        GoType type = ObjectUtils.doIfCast(qualifier, GoTypeOwner.class, t -> t.getGoType(null));
        GoType underlyingType = type != null ? type.getUnderlyingType() : null;
        if (isDoublePointer(underlyingType)) {
          // The call form mentions a method and receiver, and the field form a field. Both print
          // type.getText(), the qualifier's declared type, not its underlying type.
          String reportTemplate = reportElement instanceof GoCallExpr
                                  ? "Calling method <code>%s</code> with receiver <code>%s</code>"
                                  : "Accessing field <code>%s</code> of <code>%s</code>";
          reportTemplate += " (type <code>%s</code>) requires explicit dereference #loc";
          // type cannot be null here, since isDoublePointer returns false for a null underlying
          // type.
          String msg = String.format(reportTemplate, ref.getIdentifier().getText(), qualifier.getText(), type.getText());
          holder.registerProblem(reportElement, msg, new GoDereferenceQualifierQuickFix(qualifier));
        }
      }

      // True for exactly two levels of pointer indirection (**T where T is not a pointer)
      private boolean isDoublePointer(@Nullable GoType type) {
        // Example: **int gives true, while *int and ***int both give false.
        if (!(type instanceof GoPointerType)) return false;
        GoType inner = ((GoPointerType)type).getType();
        return inner instanceof GoPointerType && !(((GoPointerType)inner).getType() instanceof GoPointerType);
      }
    };
  }

  public static class GoDereferenceQualifierQuickFix extends GoReplaceExpressionQuickFix {
    public static final String NAME = "Add explicit dereference";

    public GoDereferenceQualifierQuickFix(@NotNull GoQualifier qualifier) {
      // The replacement text is fixed from the qualifier's text at construction; a qualifier pp
      // becomes (*pp).
      super("(*" + qualifier.getText() + ")", NAME);
    }

    @Nullable
    @Override
    protected PsiElement getElementToReplace(@Nullable PsiElement sourceElement) {
      // For a field access the reported element is the reference, so its qualifier is replaced.
      // For a call, the qualifier of the callee expression is replaced, and null is returned when
      // the callee is not a GoQualifierOwner.
      if (sourceElement instanceof GoReferenceExpression) {
        return ((GoReferenceExpression)sourceElement).getQualifier();
      }
      else {
        GoExpression expr = sourceElement instanceof GoCallExpr ? ((GoCallExpr)sourceElement).getExpression() : null;
        return ObjectUtils.doIfCast(expr, GoQualifierOwner.class, GoQualifierOwner::getQualifier);
      }
    }
  }
}
