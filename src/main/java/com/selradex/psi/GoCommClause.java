/*
 * A select's communication clause, with no members of its own here.
 */
package com.selradex.psi;

public interface GoCommClause extends GoCompositeElement {
}
