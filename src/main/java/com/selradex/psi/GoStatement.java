/*
 * Memberless base for statement interfaces; visitStatement routes them to visitCompositeElement.
 */
package com.selradex.psi;

public interface GoStatement extends GoCompositeElement {
}
