/*
 * A goto statement, with no members of its own here.
 */
package com.selradex.psi;

public interface GoGotoStatement extends GoStatement {
}
