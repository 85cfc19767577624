/*
 * A channel type: the element type may be null, but the direction is always set.
 */
package com.selradex.psi;

import com.selradex.psi.impl.GoPsiImplUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface GoChannelType extends GoType {
  @Nullable
  GoType getType();

  @NotNull
  GoPsiImplUtil.ChannelDirection getDirection();
}
