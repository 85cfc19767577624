/*
 * A defer statement, with no members of its own here.
 */
package com.selradex.psi;

public interface GoDeferStatement extends GoStatement {
}
