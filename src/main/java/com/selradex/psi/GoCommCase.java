/*
 * A select case, holding its receive statement when it has one.
 */
package com.selradex.psi;

import org.jetbrains.annotations.Nullable;

public interface GoCommCase extends GoCompositeElement {
  @Nullable
  GoRecvStatement getRecvStatement();
}
