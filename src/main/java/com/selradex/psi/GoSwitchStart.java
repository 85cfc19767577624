/*
 * Memberless composite interface; visitSwitchStart routes it to visitCompositeElement.
 */
package com.selradex.psi;

public interface GoSwitchStart extends GoCompositeElement {
}
