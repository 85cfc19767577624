/*
 * A block: a statement that holds a list of statements, empty when there are none.
 */
package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GoBlock extends GoStatement {
  @NotNull
  List<GoStatement> getStatementList();
}
