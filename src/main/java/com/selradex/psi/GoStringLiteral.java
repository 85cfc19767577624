package com.selradex.psi;

public interface GoStringLiteral extends GoExpression {
}
