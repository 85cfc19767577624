/*
 * Type interface exposing two optional component types, a key type and a value type.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoMapType extends GoType {
  @Nullable
  GoType getKeyType();

  @Nullable
  GoType getValueType();
}
