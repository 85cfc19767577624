/*
 * A go statement, with no members of its own here.
 */
package com.selradex.psi;

public interface GoGoStatement extends GoStatement {
}
