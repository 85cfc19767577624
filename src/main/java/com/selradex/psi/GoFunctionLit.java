/*
 * A function literal: an expression that also owns a signature.
 */
package com.selradex.psi;

public interface GoFunctionLit extends GoExpression, GoSignatureOwner {
}
