/*
 * Memberless composite interface; visitLiteralValue routes it to visitCompositeElement.
 */
package com.selradex.psi;

public interface GoLiteralValue extends GoCompositeElement {
}
