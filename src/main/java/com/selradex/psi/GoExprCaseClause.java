/*
 * A case clause of an expression switch, with no members here.
 */
package com.selradex.psi;

public interface GoExprCaseClause extends GoCompositeElement {
}
