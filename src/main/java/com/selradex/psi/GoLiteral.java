/*
 * Memberless expression interface; visitLiteral routes it on to visitExpression.
 */
package com.selradex.psi;

public interface GoLiteral extends GoExpression {
}
