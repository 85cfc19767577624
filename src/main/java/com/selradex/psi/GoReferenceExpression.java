/*
 * Expression that resolves like other reference bases and also reports read, write or read-write
 * access.
 */
package com.selradex.psi;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;

import org.jetbrains.annotations.NotNull;

public interface GoReferenceExpression extends GoExpression, GoReferenceExpressionBase {
  @NotNull
  ReadWriteAccessDetector.Access getReadWriteAccess();
}
