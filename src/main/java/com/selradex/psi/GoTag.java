/*
 * Memberless composite interface; visitTag routes it to visitCompositeElement.
 */
package com.selradex.psi;

public interface GoTag extends GoCompositeElement {
}
