/*
 * Type interface made of a list of types, itself usable as a single type.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoTypeList extends GoType {
  @NotNull
  List<GoType> getTypeList();
}
