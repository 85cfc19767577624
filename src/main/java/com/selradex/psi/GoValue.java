/*
 * Memberless composite interface; visitValue routes it to visitCompositeElement.
 */
package com.selradex.psi;

public interface GoValue extends GoCompositeElement {
}
