/*
 * Named element with a variadic flag; visitParamDefinition routes it to visitNamedElement.
 */
package com.selradex.psi;

public interface GoParamDefinition extends GoNamedElement {
  boolean isVariadic();
}
