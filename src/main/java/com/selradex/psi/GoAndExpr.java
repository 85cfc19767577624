/*
 * PSI type for an and expression, adding no members to the binary expression.
 */
package com.selradex.psi;

public interface GoAndExpr extends GoBinaryExpr {
}
