/*
 * Generic var or const declaration over its spec type, with deletion of one spec.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoVarOrConstDeclaration<T extends GoVarOrConstSpec> extends GoTopLevelDeclaration {
  @NotNull
  List<T> getSpecList();

  default void deleteSpec(@NotNull T spec) {
    // With one spec left the whole declaration is deleted rather than left empty; otherwise only
    // that spec is removed as a list item.
    if (getSpecList().size() == 1) delete(); else GoPsiImplUtil.deleteListItem(spec);
  }
}
