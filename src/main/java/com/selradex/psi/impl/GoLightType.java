/*
 * Synthetic type nodes for types inferred from code rather than written out, each anchored to a
 * context element that serves as its parent. The base reports no type reference and no resolution,
 * counts itself as its own underlying type and names itself by its text; each subclass supplies
 * getText, rendering the type in Go syntax from its parts' presentation text. Untyped constant
 * types are built through LightUntypedType.create, which picks a subclass by kind, and can map to
 * a default builtin type.
 */
package com.selradex.psi.impl;

import com.selradex.psi.*;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A type that no source element spells out (the type of &x, a function literal, several results, ...), placed at a context element. */
public abstract class GoLightType<E extends PsiElement> extends FakePsiElement implements GoType {
  /**
   * The context element: the inner type for pointer and slice types, the signature owner for
   * function types, the reference for named types; getParent returns it to place the synthetic
   * type in the tree.
   */
  @NotNull protected final E myElement;

  protected GoLightType(@NotNull E element) {
    myElement = element;
  }

  @NotNull
  @Override
  public PsiElement getParent() {
    return myElement;
  }

  @NotNull
  @Override
  public String getName() {
    // The name is the rendered type text, such as *int for a pointer to int.
    return getText();
  }

  @Nullable
  @Override
  public GoTypeReferenceExpression getTypeReferenceExpression() {
    return null;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    return null;
  }

  @NotNull
  @Override
  public GoType getUnderlyingType() {
    // A synthetic type is its own underlying type unless a subclass overrides this, as
    // LightNamedType does.
    return this;
  }

  public static class LightPointerType extends GoLightType<GoType> implements GoPointerType {
    public LightPointerType(@NotNull GoType type) {
      super(type);
    }

    @NotNull
    @Override
    public GoType getType() {
      return myElement;
    }

    @NotNull
    @Override
    public String getText() {
      // Renders from the pointee's presentation text: a pointer to int prints as *int.
      return "*" + myElement.getPresentationText();
    }
  }

  public static class LightArrayOrSliceType extends GoLightType<GoType> implements GoArrayOrSliceType {
    public LightArrayOrSliceType(@NotNull GoType type) {
      super(type);
    }

    @NotNull
    @Override
    public GoType getType() {
      return myElement;
    }

    @Nullable
    @Override
    public GoExpression getExpression() {
      return null;
    }

    /**
     * A type built here has no length expression, so it is always a slice: []string, never
     * [3]string.
     */
    @Override
    public boolean isArray() {
      return false;
    }

    @NotNull
    @Override
    public String getText() {
      return "[]" + myElement.getPresentationText();
    }
  }

  public static class LightFunctionType extends GoLightType<GoSignatureOwner> implements GoFunctionType {
    public LightFunctionType(@NotNull GoSignatureOwner owner) {
      super(owner);
    }

    @Nullable
    @Override
    public GoSignature getSignature() {
      return myElement.getSignature();
    }

    @NotNull
    @Override
    public String getText() {
      GoSignature signature = getSignature();
      // A missing signature prints as func().
      return "func" + (signature != null ? signature.getText() : "()");
    }
  }

  public static class LightMethodExpressionType extends LightFunctionType {
    @NotNull private final GoType myReceiver;

    public LightMethodExpressionType(@NotNull GoType receiver, @NotNull GoSignatureOwner method) {
      super(method);
      myReceiver = receiver;
    }

    @NotNull
    public GoType getReceiver() {
      return myReceiver;
    }

    @NotNull
    @Override
    public String getText() {
      GoSignature signature = getSignature();
      // The regex strips the outer parentheses with the whitespace beside them: (a int, b string)
      // becomes a int, b string, and () becomes empty.
      String parameters = signature != null ? signature.getParameters().getText().replaceAll("^\\(\\s*|\\s*\\)$", "") : "";
      GoResult result = signature != null ? signature.getResult() : null;
      // The receiver becomes the first parameter: receiver T with parameters (x int) and result
      // error renders as func(T, x int) error; with no parameters no comma is added.
      return "func(" + myReceiver.getPresentationText() + (parameters.isEmpty() ? "" : ", " + parameters) + ")" + (result != null ? " " + result.getText() : "");
    }
  }

  public static class LightTypeList extends GoLightType<GoCompositeElement> implements GoTypeList {
    @NotNull private final List<GoType> myTypes;

    public LightTypeList(@NotNull GoCompositeElement context, @NotNull List<GoType> types) {
      super(context);
      myTypes = types;
    }

    @NotNull
    @Override
    public List<GoType> getTypeList() {
      return myTypes;
    }

    @NotNull
    @Override
    public String getText() {
      // Joins each type's presentation text inside parentheses: int and error render as (int,
      // error).
      return myTypes.stream().map(GoType::getPresentationText).collect(Collectors.joining(", ", "(", ")"));
    }
  }

  public static class LightVoidType extends GoLightType<GoCompositeElement> {
    public LightVoidType(@NotNull GoCompositeElement context) {
      super(context);
    }

    @NotNull
    @Override
    public String getText() {
      // Renders as empty text.
      return "";
    }
  }

  public static class LightNamedType extends GoLightType<GoReferenceExpression> {
    public LightNamedType(@NotNull GoReferenceExpression reference) {
      super(reference);
    }

    @Nullable
    @Override
    public PsiElement resolve() {
      // Unlike the base, resolution is delegated to the wrapped reference expression.
      return myElement.resolve();
    }

    @NotNull
    @Override
    public GoType getUnderlyingType() {
      // Delegates to GoTypeUtil instead of returning itself as the base class does.
      return GoTypeUtil.getUnderlyingType(this);
    }

    @NotNull
    @Override
    public String getText() {
      return myElement.getText();
    }
  }

  /** The type of an untyped constant or of nil; kind is int, rune, float, complex, string, bool or nil. */
  public static class LightUntypedType extends GoLightType<PsiElement> {
    /**
     * Order matters: indices 0 to 3 are the numeric kinds, 4 is string, 5 bool and 6 nil; create
     * and getRank both depend on it.
     */
    private static final List<String> KINDS = List.of("int", "rune", "float", "complex", "string", "bool", "nil");
    /**
     * Lines up with KINDS by index and has no entry for nil, so nil has no default type.
     */
    private static final List<String> DEFAULTS = List.of("int", "rune", "float64", "complex128", "string", "bool");
    @NotNull private final String myKind;

    private LightUntypedType(@NotNull PsiElement context, @NotNull String kind) {
      super(context);
      myKind = kind;
    }

    @NotNull
    public static LightUntypedType create(@NotNull PsiElement context, @NotNull String kind) {
      int i = KINDS.indexOf(kind);
      // int (0) through complex (3) build the numeric subclass, string (4) and bool (5) their own
      // subclasses, and nil (6) the base class.
      return i < 4 ? new LightUntypedNumericType(context, kind) : i == 4 ? new LightUntypedStringType(context) :
             i == 5 ? new LightUntypedBoolType(context) : new LightUntypedType(context, kind);
    }

    @NotNull
    public String getKind() {
      return myKind;
    }

    public int getRank() {
      // The rank is the index in KINDS: int 0, rune 1, float 2, complex 3, string 4, bool 5, nil
      // 6.
      return KINDS.indexOf(myKind);
    }

    @NotNull
    public GoType getDefaultType() {
      // float maps to float64 and complex to complex128 by shared index; nil's rank 6 lies past
      // DEFAULTS, and a builtin that cannot be found also falls back, so the untyped type itself
      // is returned.
      GoType type = getRank() < DEFAULTS.size() ? GoPsiImplUtil.getBuiltinType(DEFAULTS.get(getRank()), myElement) : null;
      return type != null ? type : this;
    }

    @NotNull
    @Override
    public String getText() {
      // Prints as untyped int, untyped nil and so on.
      return "untyped " + myKind;
    }
  }

  /**
   * The three subclasses mark the kind group by type; their private constructors confine creation
   * to code inside GoLightType, which create uses.
   */
  public static class LightUntypedNumericType extends LightUntypedType {
    private LightUntypedNumericType(@NotNull PsiElement context, @NotNull String kind) {
      super(context, kind);
    }
  }

  public static class LightUntypedStringType extends LightUntypedType {
    private LightUntypedStringType(@NotNull PsiElement context) {
      super(context, "string");
    }
  }

  public static class LightUntypedBoolType extends LightUntypedType {
    private LightUntypedBoolType(@NotNull PsiElement context) {
      super(context, "bool");
    }
  }
}
