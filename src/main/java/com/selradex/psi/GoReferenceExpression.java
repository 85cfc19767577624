package com.selradex.psi;

import com.selradex.psi.impl.GoReference;
import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;

import org.jetbrains.annotations.NotNull;

public interface GoReferenceExpression extends GoExpression, GoReferenceExpressionBase {
  @NotNull
  @Override
  GoReference getReference();

  @NotNull
  ReadWriteAccessDetector.Access getReadWriteAccess();
}
