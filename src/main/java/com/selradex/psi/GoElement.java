/*
 * A Go composite element that adds no members of its own.
 */
package com.selradex.psi;

public interface GoElement extends GoCompositeElement {
}
