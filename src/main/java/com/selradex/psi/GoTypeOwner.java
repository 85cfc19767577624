/*
 * Elements that can report a Go type, optionally within a resolve state context.
 */
package com.selradex.psi;

import com.intellij.psi.ResolveState;

import org.jetbrains.annotations.Nullable;

public interface GoTypeOwner extends GoCompositeElement {
  @Nullable
  GoType getGoType(@Nullable ResolveState context);
}
