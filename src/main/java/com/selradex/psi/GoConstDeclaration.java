/*
 * A const declaration: a var-or-const declaration specialised to const specs.
 */
package com.selradex.psi;

public interface GoConstDeclaration extends GoVarOrConstDeclaration<GoConstSpec> {
}
