package com.selradex.editor.template;

import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.util.GoZeroValue;
import com.intellij.codeInsight.template.Expression;
import com.intellij.codeInsight.template.ExpressionContext;
import com.intellij.codeInsight.template.Macro;
import com.intellij.codeInsight.template.Result;
import com.intellij.codeInsight.template.TextResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoDefaultReturnValuesMacro extends Macro {
  @Nullable
  @Override
  public Result calculateResult(@NotNull Expression[] params, @NotNull ExpressionContext context) {
    Result error = params[0].calculateResult(context);
    GoSignatureOwner function = PsiTreeUtil.getParentOfType(context.getPsiElementAtStartOffset(), GoSignatureOwner.class);
    if (function == null) return null;
    List<String> values = new ArrayList<>();
    for (GoType type : GoTypeUtil.getListOfTypesFromTypeList(GoPsiImplUtil.getResultType(function.getSignature(), function))) {
      ContainerUtil.addIfNotNull(values, error != null && GoTypeUtil.isError(type) ? error.toString() : zeroValue(type));
    }
    return new TextResult(String.join(", ", values));
  }

  @Nullable
  private static String zeroValue(@NotNull GoType type) {
    GoType pointee = type instanceof GoPointerType ? ((GoPointerType)type).getType() : null;
    if (pointee != null && GoZeroValue.of(pointee) == GoZeroValue.EMPTY_LITERAL) return "&" + pointee.getText() + "{}";
    GoZeroValue value = GoZeroValue.of(type);
    return value == GoZeroValue.EMPTY_LITERAL ? type.getText() + "{}" : value.getText();
  }
}
