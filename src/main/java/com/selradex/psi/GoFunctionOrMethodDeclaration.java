/*
 * Common base of function and method declarations: a named top-level declaration that owns a
 * signature.
 */
package com.selradex.psi;

public interface GoFunctionOrMethodDeclaration extends GoTopLevelDeclaration, GoNamedSignatureOwner {
}
