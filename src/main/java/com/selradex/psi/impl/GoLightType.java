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
  @NotNull protected final E myElement;

  protected GoLightType(@NotNull E element) {
    myElement = element;
  }

  @NotNull
  @Override
  public PsiElement getParent() {
    return myElement;
  }

  @Override
  public String getName() {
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

    @Override
    public String getText() {
      return "*" + myElement.getText();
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

    @Override
    public boolean isArray() {
      return false;
    }

    @Override
    public String getText() {
      return "[]" + myElement.getText();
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

    @Override
    public String getText() {
      GoSignature signature = getSignature();
      return "func" + (signature != null ? signature.getText() : "()");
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

    @Override
    public String getText() {
      return myTypes.stream().map(PsiElement::getText).collect(Collectors.joining(", ", "(", ")"));
    }
  }

  public static class LightVoidType extends GoLightType<GoCompositeElement> {
    public LightVoidType(@NotNull GoCompositeElement context) {
      super(context);
    }

    @Override
    public String getText() {
      return "";
    }
  }
}
