/*
 * Records why a type fails to satisfy an interface, using one of three nested subclasses. The base
 * class holds the interface type and the checked type. Both are set through setters after
 * construction and stay null until then. Each subclass also carries the method declarations or
 * specs the failure refers to, fixed at construction.
 */
package com.selradex.psi.impl.typesCompatibility;

import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class GoDoesNotImplementInterfaceDetails implements GoTypesCompatibilityDetails {
  /**
   * Mutable and null until setInterfaceType is called; callers must handle an unset value.
   */
  @Nullable
  private GoType myInterfaceType;
  @Nullable
  private GoType myType;

  @Nullable
  public GoType getInterfaceType() {
    return myInterfaceType;
  }

  public void setInterfaceType(@Nullable GoType interfaceType) {
    myInterfaceType = interfaceType;
  }

  @Nullable
  public GoType getType() {
    return myType;
  }

  public void setType(@Nullable GoType type) {
    myType = type;
  }

  /**
   * Holds the interface's method spec that the failure refers to.
   */
  public static class MethodMissing extends GoDoesNotImplementInterfaceDetails {
    private final GoMethodSpec myMethod;

    public MethodMissing(@NotNull GoMethodSpec method) {
      myMethod = method;
    }

    @NotNull
    public GoMethodSpec getMethod() {
      return myMethod;
    }
  }

  /**
   * Pairs the interface's method spec with the type's declared method, both required and immutable
   * once constructed.
   */
  public static class SignatureDiffers extends GoDoesNotImplementInterfaceDetails {
    private final GoMethodSpec myInterfaceMethod;
    private final GoMethodDeclaration myImplementedMethod;

    public SignatureDiffers(@NotNull GoMethodSpec interfaceMethod, @NotNull GoMethodDeclaration implementedMethod) {
      myInterfaceMethod = interfaceMethod;
      myImplementedMethod = implementedMethod;
    }

    @NotNull
    public GoMethodSpec getInterfaceMethod() {
      return myInterfaceMethod;
    }

    @NotNull
    public GoMethodDeclaration getImplementedMethod() {
      return myImplementedMethod;
    }
  }

  /**
   * Holds the single declared method the failure refers to.
   */
  public static class CannotUsePointerReceiverMethod extends GoDoesNotImplementInterfaceDetails {
    private final GoMethodDeclaration myMethod;

    public CannotUsePointerReceiverMethod(@NotNull GoMethodDeclaration method) {
      myMethod = method;
    }

    @NotNull
    public GoMethodDeclaration getMethod() {
      return myMethod;
    }
  }
}
