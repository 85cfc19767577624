/*
 * An else branch, typed as a statement with no members here.
 */
package com.selradex.psi;

public interface GoElseStatement extends GoStatement {
}
