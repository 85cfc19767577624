/*
 * Memberless marker extended by GoType and GoTypeReferenceExpression and returned by
 * GoQualifierOwner.
 */
package com.selradex.psi;

public interface GoQualifier extends GoCompositeElement {
}
