/*
 * Wraps an expression in a conversion to the type its context expects, for example turning x into
 * int64(x). Both types are stored as smart pointers when the fix is created. Applying the fix
 * first re-checks that the expression still has its recorded type and that its context still
 * expects the recorded type. It then writes the expected type's text, adding imports as needed,
 * and replaces the expression.
 */
package com.selradex.quickfix;

import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.expectedTypes.GoExpectedType;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypeImpl;
import com.selradex.psi.impl.expectedTypes.GoStringLikeExpectedType;
import com.selradex.refactor.GoRefactoringUtil;
import com.intellij.codeInspection.LocalQuickFixBase;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.util.ObjectUtils;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GoConvertToExpectedTypeQuickFix extends LocalQuickFixBase {
  public static final String NAME_PREFIX = "Convert to";
  /**
   * Smart pointers follow the type elements across edits; getElement returns null once an element
   * is gone, which aborts the fix.
   */
  private final SmartPsiElementPointer<GoType> myExpressionType;
  private final SmartPsiElementPointer<GoType> myExpectedType;

  public GoConvertToExpectedTypeQuickFix(@NotNull GoType expectedType, @NotNull GoType expressionType) {
    // The label shows the target type, e.g. "Convert to 'int64'".
    super(String.format("%s '%s'", NAME_PREFIX, expectedType.getPresentationText()));
    // Constructor parameters arrive expected-first, but the pointers are stored per field; both
    // pointers use the expected type's project.
    myExpressionType = SmartPointerManager.getInstance(expectedType.getProject()).createSmartPsiElementPointer(expressionType);
    myExpectedType = SmartPointerManager.getInstance(expectedType.getProject()).createSmartPsiElementPointer(expectedType);
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getStartElement();
    if (element == null || !element.isValid()) return;
    GoType expressionTypeBefore = myExpressionType.getElement();
    GoType expectedTypeBefore = myExpectedType.getElement();
    if (expressionTypeBefore == null || expectedTypeBefore == null) return;
    
    GoExpression expression = ObjectUtils.tryCast(element, GoExpression.class);
    GoType expressionType = expression != null ? expression.getGoType(null) : null;
    // The expression's current type must still equal the recorded one, otherwise the stale
    // conversion is skipped.
    if (expression == null || !GoTypeUtil.equalTypes(expressionType, expressionTypeBefore, true)) return;
    
    if (!expectedTypeNotChanged(expression, expectedTypeBefore)) return;
    
    GoFile file = ObjectUtils.tryCast(element.getContainingFile(), GoFile.class);
    if (file == null) return;
    // Gets the expected type's text for this file, adding imports the type needs.
    String expectedTypeText = GoRefactoringUtil.getTypeTextMakingImports(expectedTypeBefore, file, true, false);
    // With expected type int64 and expression a+b this builds "int64(a+b)".
    String conversionText = String.format("%s(%s)", expectedTypeText, expression.getText());
    expression.replace(GoElementFactory.createExpression(project, conversionText));
  }

  /**
   * Returns true when any type expected at the context matches the recorded one; a string-like
   * expected type counts only when the recorded type is the builtin string.
   */
  private static boolean expectedTypeNotChanged(@NotNull GoExpression context, @NotNull GoType expectedTypeBefore) {
    List<GoExpectedType> expectedTypes = GoTypeUtil.getExpectedTypes(context).asList();
    GoType stringType = GoPsiImplUtil.getBuiltinType("string", context);
    for (GoExpectedType expectedType : expectedTypes) {
      if (expectedType instanceof GoStringLikeExpectedType && GoTypeUtil.equalTypes(stringType, expectedTypeBefore, true) 
          || expectedType instanceof GoExpectedTypeImpl && GoTypeUtil.equalTypes(expectedType.getType(), expectedTypeBefore, true)) {
        return true;
      }
    }
    // Also reached when the context has no expected types at all.
    return false;
  }
}
