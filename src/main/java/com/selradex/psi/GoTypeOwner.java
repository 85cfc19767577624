package com.selradex.psi;

public interface GoTypeOwner extends GoCompositeElement {
}
