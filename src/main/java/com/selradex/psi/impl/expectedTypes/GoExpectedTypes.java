/*
 * Holds a list of alternative expected types for an expression and answers whether a given type or
 * typed element fits any of them. The static factories wrap GoType values or ready GoExpectedType
 * objects into the list, and the query methods then scan it. Compatibility checks run through the
 * private checkCompatibleWith, which stops at the first matching alternative. The public
 * areCompatibleWith methods read only the first entry of that result. EMPTY holds no alternatives,
 * so a check against it with a resolved type reports incompatible.
 */
package com.selradex.psi.impl.expectedTypes;

import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeOwner;
import com.selradex.psi.impl.GoExpressionUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoExpectedTypes {
  public static final GoExpectedTypes EMPTY = new GoExpectedTypes(ContainerUtil.emptyList());

  /**
   * Alternatives are kept in the order given. Order matters because the first compatible one ends
   * a check and getFirstType reads the head of the list.
   */
  private final List<GoExpectedType> myExpectedTypes;

  private GoExpectedTypes(@NotNull List<GoExpectedType> types) {
    myExpectedTypes = types;
  }

  @NotNull
  public static GoExpectedTypes create(@NotNull GoType type) {
    return create(type, false);
  }

  @NotNull
  public static GoExpectedTypes create(@NotNull GoType type, boolean variadic) {
    return create(new GoExpectedTypeImpl(type, variadic));
  }

  @NotNull
  public static GoExpectedTypes create(@NotNull GoExpectedType... expectedTypes) {
    return new GoExpectedTypes(ContainerUtil.newSmartList(expectedTypes));
  }

  @NotNull
  public static GoExpectedTypes create(@NotNull GoType... types) {
    // Null array entries are skipped rather than wrapped, so the list can be shorter than the
    // array.
    return new GoExpectedTypes(ContainerUtil.mapNotNull(types, given -> given != null ? new GoExpectedTypeImpl(given) : null));
  }

  @NotNull
  public static GoExpectedTypes createWithContext(@Nullable GoType type, @NotNull PsiElement context, boolean variadic) {
    return create(new GoExpectedTypeImpl(GoTypeUtil.getInterfaceIfNull(type, context), variadic));
  }

  @NotNull
  public static GoExpectedTypes createWithContext(@Nullable GoType type, @NotNull PsiElement context) {
    return createWithContext(type, context, false);
  }

  public boolean containFunctionType() {
    return myExpectedTypes.stream().anyMatch(e -> {
      GoType type = e.getType();
      // The underlying type is used, so a named type defined as a function type also counts.
      return type != null && type.getUnderlyingType() instanceof GoFunctionType;
    });
  }

  public boolean containInterfaceType() {
    // Unlike containFunctionType, this tests the expected type itself without unwrapping its
    // underlying type.
    return myExpectedTypes.stream().anyMatch(e -> e.getType() instanceof GoInterfaceType);
  }

  public boolean containUntypedBuiltinType() {
    return myExpectedTypes.stream().anyMatch(e -> GoTypeUtil.isUntypedType(e.getType()));
  }

  @Nullable
  public GoType getFirstType() {
    GoExpectedType expectedType = ContainerUtil.getFirstItem(myExpectedTypes);
    return expectedType != null ? expectedType.getType() : null;
  }

  public boolean areCompatibleWith(@NotNull GoTypeOwner typeOwner, boolean strict, boolean variadic, @Nullable ResolveState resolveState) {
    // The list holds a single compatible entry when any alternative matched, and otherwise the
    // failures in order. With no alternatives the list is empty, getFirstItem gives null, and the
    // answer is false.
    GoExpectedTypeCompatibilityInfo result = ContainerUtil.getFirstItem(checkCompatibleWith(typeOwner, strict, variadic, resolveState));
    return result != null && result.getCompatibilityInfo().areCompatible();
  }

  public boolean areCompatibleWith(@NotNull GoType type, boolean strict, boolean isNil, boolean variadic) {
    GoExpectedTypeCompatibilityInfo result = ContainerUtil.getFirstItem(checkCompatibleWith(type, strict, isNil, variadic));
    return result != null && result.getCompatibilityInfo().areCompatible();
  }

  @NotNull
  public List<GoExpectedTypeCompatibilityInfo> checkCompatibleWith(@NotNull GoTypeOwner typeOwner, boolean strict, boolean variadic,
                                                                   @Nullable ResolveState resolveState) {
    GoType type = typeOwner.getGoType(resolveState);
    // A type that cannot be resolved fails in strict mode and passes otherwise, even when no
    // alternatives are held.
    if (strict && type == null) return Collections.singletonList(GoExpectedTypeCompatibilityInfo.NOT_COMPATIBLE);
    return type == null ? Collections.singletonList(GoExpectedTypeCompatibilityInfo.COMPATIBLE)
                        : checkCompatibleWith(type, strict, GoExpressionUtil.isNil(typeOwner), variadic);
  }

  @NotNull
  private List<GoExpectedTypeCompatibilityInfo> checkCompatibleWith(@NotNull GoType type,
                                                                    boolean strict,
                                                                    boolean isNil,
                                                                    boolean variadic) {
    List<GoExpectedTypeCompatibilityInfo> results = ContainerUtil.newSmartList();
    for (GoExpectedType expectedType : myExpectedTypes) {
      GoTypesCompatibilityInfo result = expectedType.checkCompatibleWith(type, strict, isNil, variadic);
      if (result.areCompatible()) {
        // Once any alternative fits, the earlier failures are dropped and no alternative is
        // recorded. For example, with alternatives int and string and a string argument, the int
        // failure is discarded and only this entry is returned.
        return Collections.singletonList(new GoExpectedTypeCompatibilityInfo(null, result));
      }
      else {
        // Each failure is kept with the alternative it came from, so callers can report every
        // mismatch.
        results.add(new GoExpectedTypeCompatibilityInfo(expectedType, result));
      }
    }
    return results;
  }

  public boolean areEmpty() {
    return myExpectedTypes.isEmpty();
  }

  @Override
  public String toString() {
    return StringUtil.join(ContainerUtil.map(myExpectedTypes, Object::toString), "; ");
  }

  @NotNull
  public List<GoType> getTypes() {
    // Alternatives without a concrete type, such as the iterable and string-like ones whose
    // getType returns null, are left out. The result can therefore be shorter than asList.
    return ContainerUtil.mapNotNull(myExpectedTypes, GoExpectedType::getType);
  }

  @NotNull
  public List<GoExpectedType> asList() {
    // Returns the held list itself, not a copy.
    return myExpectedTypes;
  }
}
