/*
 * Type declaration holding a list of type specs, with deletion of one spec.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoTypeDeclaration extends GoTopLevelDeclaration {
  @NotNull
  List<GoTypeSpec> getTypeSpecList();

  default void deleteTypeSpec(@NotNull GoTypeSpec spec) {
    // A lone spec takes the whole declaration with it; otherwise only that spec is removed as a
    // list item.
    if (getTypeSpecList().size() == 1) delete(); else GoPsiImplUtil.deleteListItem(spec);
  }
}
