/*
 * Reports invalid method receivers in Go code. Each receiver's type, possibly unwrapped from a
 * pointer, is first classified by getErrorTypeCategory, and an unnamed, interface or pointer base
 * type gives a problem. Only when that passes does the code resolve the receiver's type spec and
 * flag methods declared outside the package that owns it.
 */
package com.selradex.inspections;

import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVisitor;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoPsiUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoInvalidReceiverTypeInspection extends GoInspectionBase {
  @NotNull
  @Override
  protected GoVisitor buildGoVisitor(@NotNull final ProblemsHolder holder, @NotNull LocalInspectionToolSession session) {
    return new GoVisitor() {
      @Override
      public void visitReceiver(@NotNull GoReceiver o) {
        GoType type = o.getType();
        // The category checks examine baseType, while the message quotes both the written type and
        // this unwrapped one.
        GoType baseType = GoPsiImplUtil.unwrapPointerIfNeeded(type);
        // A null category means the receiver passed these checks, so the non-local-type check runs
        // instead.
        String errorTypeCategory = getErrorTypeCategory(baseType);
        if (errorTypeCategory != null) {
          String typeText = baseType.getPresentationText();
          holder.registerProblem(type, String.format(
            "Invalid receiver type <code>%s</code> (<code>%s</code> is %s) #loc", type.getPresentationText(), typeText, errorTypeCategory));
        }
        else {
          GoTypeSpec typeSpec = GoPsiUtil.findBaseAliasedTypeSpec(GoPsiImplUtil.getTypeSpecFromReceiver(o));
          // type is checked for null here because registerProblem needs an element to attach the
          // problem to.
          if (type != null && typeSpec != null && !GoUtil.inSamePackage(typeSpec.getContainingFile(), o.getContainingFile())) {
            holder.registerProblem(type, String.format("Cannot define new methods on non-local type <code>%s</code> #loc", typeSpec.getQualifiedName()));
          }
        }
      }

      private String getErrorTypeCategory(@Nullable GoType type) {
        // A missing type yields no category, so the receiver falls through to the package check.
        if (type == null) return null;
        if (!GoTypeUtil.isNamedType(type)) {
          return "an unnamed type";
        }
        // Reached only for named types, so the interface and pointer messages never apply to
        // unnamed ones.
        GoType underlyingType = type.getUnderlyingType();
        if (underlyingType instanceof GoInterfaceType) {
          return "an interface type";
        }
        if (underlyingType instanceof GoPointerType) {
          return "a pointer type";
        }
        return null;
      }
    };
  }
}
