/*
 * Joins GoNamedElement and GoSignatureOwner without adding members, for named elements that own a
 * signature.
 */
package com.selradex.psi;

public interface GoNamedSignatureOwner extends GoNamedElement, GoSignatureOwner {
}
