/*
 * Reports a type mismatch on an expression: commonErrorDescription builds the base message, and
 * registerProblemWithAdditionalInfoAndFixes appends interface details from the compatibility info
 * and attaches up to two quick fixes, a conversion to the expected type and an implementation of
 * the missing methods.
 */
package com.selradex.inspections;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoDoesNotImplementInterfaceDetails;
import com.selradex.psi.impl.typesCompatibility.GoDoesNotImplementInterfaceDetails.*;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.selradex.quickfix.GoConvertToExpectedTypeQuickFix;
import com.selradex.quickfix.GoImplementMissingMethodsQuickfix;
import com.selradex.refactor.GoImplementMethodsHandler;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.util.ThreeState;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypesCompatibilityInspection {
  @NotNull
  public static String commonErrorDescription(@NotNull GoExpression expression, @Nullable GoType actual, @NotNull GoType expected) {
    // Example: expression x of type int with expected type string gives "Cannot use x (type int)
    // as type string"; a null actual type drops the parenthesised part.
    return "Cannot use " + expression.getText() + (actual != null ? " (type " + actual.getPresentationText() + ")" : "") +
           " as type " + expected.getPresentationText();
  }

  public static void registerProblemWithAdditionalInfoAndFixes(@NotNull ProblemsHolder holder, @NotNull GoExpression expression, @NotNull String description,
                                                               @NotNull GoType expected, @NotNull GoTypesCompatibilityInfo info) {
    String details = "";
    if (info.getDetails() instanceof GoDoesNotImplementInterfaceDetails) {
      GoDoesNotImplementInterfaceDetails d = (GoDoesNotImplementInterfaceDetails)info.getDetails();
      // The details' class picks the reason: a missing method, a method whose signature differs,
      // and in every other case the details are cast to CannotUsePointerReceiverMethod.
      String reason = d instanceof MethodMissing ? "missing method " + ((MethodMissing)d).getMethod().getName() :
                      d instanceof SignatureDiffers ? "wrong type for method " + ((SignatureDiffers)d).getInterfaceMethod().getName() :
                      "method " + ((CannotUsePointerReceiverMethod)d).getMethod().getName() + " has pointer receiver";
      // Example result: ": T does not implement Stringer (missing method String)"; a null details
      // type leaves the first slot empty.
      details = String.format(": %s does not implement %s (%s)", d.getType() != null ? d.getType().getPresentationText() : "",
                              expected.getPresentationText(), reason);
    }
    GoType type = expression.getGoType(null);
    // Only a definite NO blocks the conversion fix, so an uncertain answer from isValidConversion
    // still offers it.
    boolean convertible = type != null && GoInvalidExpressionConversionInspection.isValidConversion(expression, type, expected) != ThreeState.NO;
    List<LocalQuickFix> fixes = new ArrayList<>();
    if (convertible) fixes.add(new GoConvertToExpectedTypeQuickFix(expected, type));
    // Only a missing method with a known expression type yields a target; the pointer is unwrapped
    // so a value of type *T leads to T's spec.
    GoTypeSpec target = info.getDetails() instanceof MethodMissing && type != null ? GoTypeUtil.findTypeSpec(GoTypeUtil.unwrapPointer(type)) : null;
    if (GoImplementMethodsHandler.isValidTypeSpec(target) && !GoPsiImplUtil.builtin(target)) fixes.add(new GoImplementMissingMethodsQuickfix(expression, expected, target));
    holder.registerProblem(expression, description + details + " #loc", fixes.toArray(LocalQuickFix.EMPTY_ARRAY));
  }
}
