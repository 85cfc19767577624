/*
 * Memberless statement interface; visitSelectStatement routes it to visitStatement.
 */
package com.selradex.psi;

public interface GoSelectStatement extends GoStatement {
}
