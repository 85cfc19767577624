/*
 * Marker type for extra data that a compatibility result can carry; it declares no members.
 */
package com.selradex.psi.impl.typesCompatibility;

public interface GoTypesCompatibilityDetails {
}
