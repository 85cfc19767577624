/*
 * Both a var spec and a statement; the visitor sends it through visitVarSpec, not visitStatement.
 */
package com.selradex.psi;

public interface GoRecvStatement extends GoVarSpec, GoStatement {
}
