/*
 * Var-or-const definition with no added members, visited as a named element.
 */
package com.selradex.psi;

public interface GoVarDefinition extends GoVarOrConstDefinition {
}
