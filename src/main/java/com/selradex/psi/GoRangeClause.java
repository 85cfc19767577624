/*
 * Var spec subtype without new members; visitRangeClause routes it to visitVarSpec.
 */
package com.selradex.psi;

public interface GoRangeClause extends GoVarSpec {
}
