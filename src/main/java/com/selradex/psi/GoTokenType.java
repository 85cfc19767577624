/*
 * Token element type bound to GoLanguage.INSTANCE, passing the given debug name straight to
 * IElementType.
 */
package com.selradex.psi;

import com.selradex.GoLanguage;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class GoTokenType extends IElementType {
  public GoTokenType(@NotNull String debug) {
    super(debug, GoLanguage.INSTANCE);
  }
}
