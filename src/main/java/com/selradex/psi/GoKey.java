/*
 * Memberless PSI interface over GoCompositeElement; visitKey routes it straight to
 * visitCompositeElement.
 */
package com.selradex.psi;

public interface GoKey extends GoCompositeElement {
}
