/*
 * A function declaration, sharing all its members with the function-or-method base.
 */
package com.selradex.psi;

public interface GoFunctionDeclaration extends GoFunctionOrMethodDeclaration {
}
