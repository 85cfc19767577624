/*
 * Named element carrying an optional type; GoMethodDeclaration returns it from getReceiver.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoReceiver extends GoNamedElement {
  @Nullable
  GoType getType();
}
