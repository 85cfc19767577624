/*
 * Memberless binary expression interface; visitOrExpr falls through to visitBinaryExpr.
 */
package com.selradex.psi;

public interface GoOrExpr extends GoBinaryExpr {
}
