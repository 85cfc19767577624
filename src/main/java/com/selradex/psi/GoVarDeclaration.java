package com.selradex.psi;

public interface GoVarDeclaration extends GoVarOrConstDeclaration<GoVarSpec> {
}
