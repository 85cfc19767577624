package com.selradex.psi.impl.typesCompatibility;

/** Why two types are not compatible. */
public interface GoTypesCompatibilityDetails {
}
