package com.selradex.psi;

public interface GoResolvable extends GoCompositeElement {
}
