/*
 * A function type: a type that also owns a signature.
 */
package com.selradex.psi;

public interface GoFunctionType extends GoType, GoSignatureOwner {
}
