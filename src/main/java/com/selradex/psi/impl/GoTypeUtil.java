/*
 * Static helpers that answer Go type questions over PSI types: finding underlying types and
 * defining specs, classifying basic types, checking identity, assignability and interface
 * implementation, and computing the types expected at an expression's position. Most walks first
 * strip parentheses and aliases through unalias, findTypeSpec or getUnderlyingType, each bounded
 * by MAX_DEPTH so cyclic declarations end. Method sets come from collectMethods, which gathers
 * interface method specs, methods declared on a named type across its package's files and methods
 * promoted from embedded fields; checkImplements and findImplementedMethods build on it. Basic
 * types are recognised by matching the name of their builtin spec against regexes, with untyped
 * constants carried by LightUntypedType, whose text names the kind.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.selradex.psi.impl.GoLightType.LightUntypedType;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypeImpl;
import com.selradex.psi.impl.expectedTypes.GoExpectedTypes;
import com.selradex.psi.impl.expectedTypes.GoExprCaseClauseExpectedType;
import com.selradex.psi.impl.expectedTypes.GoIterableExpectedType;
import com.selradex.psi.impl.expectedTypes.GoStringLikeExpectedType;
import com.selradex.psi.impl.typesCompatibility.GoDoesNotImplementInterfaceDetails;
import com.selradex.psi.impl.typesCompatibility.GoDoesNotImplementInterfaceDetails.*;
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatibilityInfo;
import com.selradex.util.Value;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoTypeUtil {
  /**
   * Bound on hops through parentheses, aliases and named types; a cyclic chain such as `type A =
   * B; type B = A` would otherwise loop forever, so the loops stop after 50 steps and return
   * wherever they got.
   */
  private static final int MAX_DEPTH = 50;

  /** The type behind named types (through their specs) and parentheses; a predeclared type is the type in its own declaration. */
  @NotNull
  public static GoType getUnderlyingType(@NotNull GoType type) {
    // Each step either unwraps a parenthesis or follows a reference to its spec's declared type;
    // e.g. with `type T []int`, T resolves to spec T, next becomes `[]int`, which is no reference
    // to a spec, so `[]int` is returned.
    for (int i = 0; i < MAX_DEPTH; i++) {
      GoType next = type instanceof GoParType ? ((GoParType)type).getType() : null;
      PsiElement spec = next == null ? type.resolve() : null;
      if (spec instanceof GoTypeSpec) {
        GoSpecType specType = ((GoTypeSpec)spec).getSpecType();
        next = specType.getType();
        // a predeclared type like `type int int` is its own underlying type
        if (next == null) return specType;
        // A builtin spec whose declared type text is its own name would resolve back to itself, so
        // the walk stops at that type instead of spending MAX_DEPTH steps.
        if (GoPsiImplUtil.builtin(spec) && next.textMatches(specType.getIdentifier())) return next;
      }
      if (next == null) return type;
      type = next;
    }
    // Reached only when MAX_DEPTH runs out in a cyclic chain; the last type reached is returned.
    return type;
  }

  /** The spec defining a named type, through aliases. */
  @Nullable
  public static GoTypeSpec findTypeSpec(@Nullable GoType type) {
    // Parentheses are skipped, aliases are followed to their target, and the first non-alias spec
    // is the answer; anything that does not resolve to a spec, like a literal `[]int`, gives null.
    for (int i = 0; type != null && i < MAX_DEPTH; i++) {
      if (type instanceof GoParType) {
        type = ((GoParType)type).getType();
        continue;
      }
      PsiElement spec = type.resolve();
      if (!(spec instanceof GoTypeSpec)) return null;
      if (!((GoTypeSpec)spec).isTypeAlias()) return (GoTypeSpec)spec;
      type = ((GoTypeSpec)spec).getSpecType().getType();
    }
    // Null when the type is null or an alias chain exceeds MAX_DEPTH.
    return null;
  }

  @NotNull
  public static GoType unwrapPointer(@NotNull GoType type) {
    // Only one level is removed, so `**T` becomes `*T`; a pointer whose element type is absent
    // comes back unchanged.
    GoType inner = type instanceof GoPointerType ? ((GoPointerType)type).getType() : null;
    return inner != null ? inner : type;
  }

  /** Whether the type is the predeclared type of that name. */
  public static boolean isBuiltinType(@Nullable GoType type, @NotNull String name) {
    // findTypeSpec goes through aliases, so an alias of error also counts as error, while `type
    // MyErr error` does not, since its own spec is found first.
    GoTypeSpec spec = findTypeSpec(type);
    return spec != null && name.equals(spec.getName()) && GoPsiImplUtil.builtin(spec);
  }

  /** The field or method a selector names on a value of the type: methods of named types, fields, then promoted members of embedded fields. */
  @Nullable
  public static GoNamedElement findMember(@NotNull GoType type, @NotNull String name) {
    return findMember(type, name, new HashSet<>());
  }

  @Nullable
  private static GoNamedElement findMember(@NotNull GoType type, @NotNull String name, @NotNull Set<PsiElement> visited) {
    // through pointer types, named ones too; `p.f` with p of type **T resolves too, so that it can be reported
    GoType u = getUnderlyingType(type);
    // type ends as the innermost pointee and u as its underlying type; e.g. for `**S` the loop
    // runs twice, leaving type = S and u = the struct S declares, so S's spec supplies methods
    // below.
    for (int i = 0; i < MAX_DEPTH && unwrapPointer(u) != u; i++) u = getUnderlyingType(type = unwrapPointer(u));
    GoTypeSpec spec = findTypeSpec(type);
    if (spec != null) {
      // visited ends embedding cycles such as `type A struct{ B }; type B struct{ A }`: on meeting
      // A a second time this branch yields null.
      if (!visited.add(spec)) return null;
      // Methods of the named type are checked before its fields, so at this depth a method hides a
      // field of the same name.
      GoNamedElement method = findMethod(spec, name);
      if (method != null) return method;
    }
    if (u instanceof GoStructType) {
      // Direct fields come before any embedded field's members; among embedded fields, the first
      // one that yields a member wins.
      GoNamedElement field = GoReference.find(((GoStructType)u).getFieldDefinitions(), name);
      if (field != null) return field;
      for (GoNamedElement f : ((GoStructType)u).getFieldDefinitions()) {
        // An anonymous field's type, e.g. `*Base` in `struct{ *Base }`, is searched recursively;
        // the recursive call peels the pointer.
        GoType embedded = f instanceof GoAnonymousFieldDefinition ? f.getGoType(null) : null;
        GoNamedElement result = embedded != null ? findMember(embedded, name, visited) : null;
        if (result != null) return result;
      }
    }
    else if (u instanceof GoInterfaceType) {
      GoNamedElement method = GoReference.find(((GoInterfaceType)u).getMethodSpecList(), name);
      if (method != null) return method;
      for (GoMethodSpec m : ((GoInterfaceType)u).getMethodSpecList()) {
        GoTypeReferenceExpression embedded = m.getTypeReferenceExpression();
        GoType embeddedType = embedded != null ? embedded.resolveType() : null;
        // Each embedding method spec is followed at most once, which stops interfaces that embed
        // each other from recursing without end.
        GoNamedElement result = embeddedType != null && visited.add(m) ? findMember(embeddedType, name, visited) : null;
        if (result != null) return result;
      }
    }
    return null;
  }

  /** A method declared on the type spec, in any file of its package. */
  @Nullable
  public static GoMethodDeclaration findMethod(@NotNull GoTypeSpec spec, @NotNull String name) {
    // The cast holds because getMethods collects only GoMethodDeclaration elements; null when no
    // method has that name.
    return (GoMethodDeclaration)GoReference.find(getMethods(spec), name);
  }

  @NotNull
  private static List<GoMethodDeclaration> getMethods(@NotNull GoTypeSpec spec) {
    // Receivers are matched by name text rather than by resolving them, so every method in every
    // file of the spec's package is scanned; a spec without a name gets an empty list.
    List<GoMethodDeclaration> result = new ArrayList<>();
    for (GoFile file : GoPsiImplUtil.getPackageFiles(spec.getContainingFile())) {
      for (GoMethodDeclaration method : file.getMethods()) {
        if (spec.getName() != null && spec.getName().equals(getReceiverTypeName(method))) result.add(method);
      }
    }
    return result;
  }

  /** The name of a method's receiver base type, without resolving it. */
  @Nullable
  private static String getReceiverTypeName(@NotNull GoMethodDeclaration method) {
    // Pointers and parentheses are stripped, so receivers `T`, `*T` and `(*T)` all yield "T"; a
    // receiver that is no type reference gives null.
    GoType type = method.getReceiverType();
    while (type instanceof GoPointerType || type instanceof GoParType) {
      type = type instanceof GoPointerType ? ((GoPointerType)type).getType() : ((GoParType)type).getType();
    }
    GoTypeReferenceExpression reference = type != null ? type.getTypeReferenceExpression() : null;
    return reference != null ? reference.getIdentifier().getText() : null;
  }

  @NotNull
  private static GoType unalias(@NotNull GoType type) {
    for (int i = 0; i < MAX_DEPTH; i++) {
      PsiElement spec = type instanceof GoParType ? null : type.resolve();
      GoType next = type instanceof GoParType ? ((GoParType)type).getType() :
                    spec instanceof GoTypeSpec && ((GoTypeSpec)spec).isTypeAlias() ? ((GoTypeSpec)spec).getSpecType().getType() : null;
      if (next == null) return type;
      type = next;
    }
    return type;
  }

  /**
   * A type written as a name that resolves to nothing; identity, assignability and implementation
   * checks accept it unless strict is set.
   */
  private static boolean isUnresolved(@NotNull GoType type) {
    return type.getTypeReferenceExpression() != null && type.resolve() == null;
  }

  public static boolean isNamedType(@Nullable GoType type) {
    // An unresolved name still counts as named, so an undefined type is not taken for an unnamed
    // literal in the assignability rules.
    return type != null && (findTypeSpec(type) != null || isUnresolved(unalias(type)));
  }

  @Nullable
  private static String basic(@Nullable GoType type) {
    // Untyped constant types carry their kind in their text, e.g. `untyped int`, which the regexes
    // below match.
    if (type instanceof LightUntypedType) return type.getText();
    // A typed value maps to the builtin spec of its underlying type, so `type Celsius float64`
    // reports "float64"; a non-builtin underlying type gives null.
    GoTypeSpec spec = type != null ? findTypeSpec(getUnderlyingType(type)) : null;
    return spec != null && GoPsiImplUtil.builtin(spec) ? spec.getName() : null;
  }

  private static boolean is(@Nullable GoType type, @NotNull String regex) {
    // String.matches anchors the regex to the whole name, so "int" never satisfies a pattern
    // starting with "uint".
    String name = basic(type);
    return name != null && name.matches(regex);
  }

  public static boolean isIntegerType(@Nullable GoType type) {
    // The optional size group lets plain int and uint match; untyped int and rune constants are
    // included, other untyped kinds are not.
    return is(type, "u?int(8|16|32|64)?|uintptr|untyped (int|rune)");
  }

  public static boolean isUintType(@Nullable GoType type) {
    // No untyped kind matches, since every untyped name begins with "untyped".
    return is(type, "uint(8|16|32|64|ptr)?");
  }

  public static boolean isUintptr(@Nullable GoType type) {
    return is(type, "uintptr");
  }

  public static boolean isFloatType(@Nullable GoType type) {
    // untyped float counts here but untyped int does not, so integer constants are not classed as
    // floats.
    return is(type, "float(32|64)|untyped float");
  }

  public static boolean isTypedFloatType(@Nullable GoType type) {
    return is(type, "float(32|64)");
  }

  public static boolean isFloat32(@Nullable GoType type) {
    return is(type, "float32");
  }

  public static boolean isComplexType(@Nullable GoType type) {
    return is(type, "complex(64|128)|untyped complex");
  }

  public static boolean isTypedComplexType(@Nullable GoType type) {
    return is(type, "complex(64|128)");
  }

  public static boolean isComplex64(@Nullable GoType type) {
    return is(type, "complex64");
  }

  public static boolean isNumericType(@Nullable GoType type) {
    // Untyped int, rune, float and complex constants all count as numeric through the three
    // checks.
    return isIntegerType(type) || isFloatType(type) || isComplexType(type);
  }

  public static boolean isString(@Nullable GoType type) {
    return is(type, "(untyped )?string");
  }

  public static boolean isBoolean(@Nullable GoType type) {
    return is(type, "(untyped )?bool");
  }

  public static boolean isUntypedType(@Nullable GoType type) {
    // Any untyped constant type counts, nil included, whatever its kind.
    return type instanceof LightUntypedType;
  }

  public static boolean isUntypedNumericType(@Nullable GoType type) {
    return type instanceof GoLightType.LightUntypedNumericType;
  }

  public static boolean isUntypedIntegerType(@Nullable GoType type) {
    // Unlike isUntypedNumericType, which checks the class, this goes by the kind in the text.
    return is(type, "untyped (int|rune)");
  }

  public static boolean isUnsafePointerType(@Nullable GoType type) {
    GoTypeSpec spec = findTypeSpec(type);
    // The spec is identified by its name and its file's package name rather than by any builtin
    // check, and findTypeSpec lets aliases of it count too.
    return spec != null && "Pointer".equals(spec.getName()) && "unsafe".equals(spec.getContainingFile().getPackageName());
  }

  public static boolean isByteSlice(@Nullable GoType type) {
    // Element types are checked through their underlying builtin, so a slice of `type B uint8`
    // also counts.
    return isSliceOf(type, "uint8");
  }

  public static boolean isRuneSlice(@Nullable GoType type) {
    return isSliceOf(type, "int32");
  }

  private static boolean isSliceOf(@Nullable GoType type, @NotNull String element) {
    // The slice itself is taken by its underlying type, so a named type like `type Bytes []byte`
    // counts; arrays never do.
    GoType u = type != null ? type.getUnderlyingType() : null;
    return u instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)u).isArray() && is(((GoArrayOrSliceType)u).getType(), element);
  }

  @Nullable
  public static GoType getDefaultType(@Nullable GoType type) {
    // Only untyped constant types change; every other type, and null, comes back as given.
    return type instanceof LightUntypedType ? ((LightUntypedType)type).getDefaultType() : type;
  }

  @NotNull
  public static GoType getInterfaceIfNull(@Nullable GoType type, @NotNull PsiElement context) {
    // Null stands for an unknown type here; an empty interface is created in its place so callers
    // always get a type.
    return type != null ? type : GoElementFactory.createTypeCheap(context.getProject(), "interface{}");
  }

  @NotNull
  public static List<GoType> getListOfTypesFromTypeList(@Nullable GoType type) {
    // A type list is split into its members, null and the void light type give an empty list, and
    // any other type becomes a one-element list; e.g. a two-value result gives two entries.
    return type instanceof GoTypeList ? ((GoTypeList)type).getTypeList() : type == null || type instanceof GoLightType.LightVoidType ? List.of() : List.of(type);
  }

  @NotNull
  public static List<GoType> getTypesOfExpressions(@NotNull List<GoExpression> expressions) {
    List<GoType> result = new ArrayList<>();
    for (GoExpression e : expressions) {
      // An expression of unknown type adds null, so positions still line up with the expressions.
      result.add(e.getGoType(null));
    }
    // A single expression of multi-valued type, like a call returning two values, stands for all
    // its values, so its type list is flattened; with two or more expressions nothing is
    // flattened.
    return result.size() == 1 && result.get(0) instanceof GoTypeList ? ((GoTypeList)result.get(0)).getTypeList() : result;
  }

  @NotNull
  public static List<GoType> getParameterTypes(@Nullable GoParameters parameters) {
    List<GoType> result = new ArrayList<>();
    for (GoParameterDeclaration declaration : parameters != null ? parameters.getParameterDeclarationList() : List.<GoParameterDeclaration>of()) {
      // A declaration contributes one entry per name, and an unnamed parameter counts once: `(a, b
      // int, c string)` gives int, int, string, and `(int, string)` gives int, string.
      for (int i = Math.max(1, declaration.getParamDefinitionList().size()); i > 0; i--) result.add(declaration.getType());
    }
    return result;
  }

  @NotNull
  private static List<GoType> getParameterTypes(@NotNull GoFunctionType type) {
    GoSignature signature = type.getSignature();
    List<GoType> result = getParameterTypes(signature != null ? signature.getParameters() : null);
    // A method expression takes its receiver as the first argument, so the receiver type is put in
    // front of the parameters.
    if (type instanceof GoLightType.LightMethodExpressionType) result.add(0, ((GoLightType.LightMethodExpressionType)type).getReceiver());
    return result;
  }

  @Nullable
  public static Pair<Long, Long> getIntegerTypeLimits(@NotNull GoType type) {
    BigInteger[] limits = getIntegerLimits(type);
    // The upper limit is capped at Long.MAX_VALUE because uint64's maximum, 2^64-1, does not fit a
    // long; e.g. uint64 gives (0, 9223372036854775807), and non-integer or untyped types give
    // null.
    return limits != null ? Pair.create(limits[0].longValue(), limits[1].min(BigInteger.valueOf(Long.MAX_VALUE)).longValue()) : null;
  }

  @Nullable
  static BigInteger[] getIntegerLimits(@Nullable GoType type) {
    String name = basic(type);
    // Untyped integers have no fixed range, and non-integers none at all, so both give null.
    if (name == null || !isIntegerType(type) || name.startsWith("untyped")) return null;
    // The bit size comes from the digits in the name, with int, uint and uintptr taken as 64 bits;
    // e.g. int8 gives max 2^7-1 = 127 and min -128, while uint8 gives max 2^8-1 = 255 and min 0.
    String digits = name.replaceAll("\\D", "");
    int bits = digits.isEmpty() ? 64 : Integer.parseInt(digits);
    BigInteger max = BigInteger.ONE.shiftLeft(name.startsWith("u") ? bits : bits - 1).subtract(BigInteger.ONE);
    return new BigInteger[]{name.startsWith("u") ? BigInteger.ZERO : max.negate().subtract(BigInteger.ONE), max};
  }

  public static boolean isRepresentable(@NotNull Value value, @NotNull GoType type) {
    BigDecimal re = value.getReal(), im = value.getImaginary();
    // A value without known numeric parts cannot be checked and counts as not representable.
    if (re == null || im == null) return false;
    // Parts of float32 and complex64 are bounded by Float.MAX_VALUE, all others by
    // Double.MAX_VALUE; only magnitude is compared, not precision.
    BigDecimal max = new BigDecimal(isFloat32(type) || isComplex64(type) ? Float.MAX_VALUE : Double.MAX_VALUE);
    if (isTypedComplexType(type)) return re.abs().compareTo(max) <= 0 && im.abs().compareTo(max) <= 0;
    // A nonzero imaginary part fits only complex types, untyped complex included; e.g. 1i against
    // float64 fails here.
    if (im.signum() != 0) return isComplexType(type);
    if (isTypedFloatType(type)) return re.abs().compareTo(max) <= 0;
    BigInteger[] limits = getIntegerLimits(type);
    BigInteger i = value.getBigInteger();
    // Integer types need a value with an integer form inside the limits, e.g. 300 fails for int8
    // since 300 > 127 and -1 fails for uint since it is below 0; untyped integer kinds have no
    // limits, and non-integer types reaching this line pass.
    return !isIntegerType(type) || i != null && (limits == null || i.compareTo(limits[0]) >= 0 && i.compareTo(limits[1]) <= 0);
  }

  public static boolean isAllowedComparingToNil(@Nullable GoType type) {
    // Decided on the underlying type, so named pointer, map, slice and similar types count; arrays
    // and structs do not, and nil itself may be compared with nil.
    GoType u = type != null ? type.getUnderlyingType() : null;
    return u instanceof GoPointerType || u instanceof GoFunctionType || u instanceof GoMapType || u instanceof GoChannelType ||
           u instanceof GoInterfaceType || u instanceof GoCType || u instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)u).isArray() ||
           is(type, "untyped nil");
  }

  public static boolean isComparable(@Nullable GoType type) {
    GoType u = type != null ? type.getUnderlyingType() : null;
    // Structs are comparable when every field is; a field of unknown type gives a null underlying
    // type, which counts as comparable.
    if (u instanceof GoStructType) return ((GoStructType)u).getFieldDefinitions().stream().allMatch(f -> isComparable(f.getGoType(null)));
    // Slices are never comparable; arrays are when their element type is.
    if (u instanceof GoArrayOrSliceType) return ((GoArrayOrSliceType)u).isArray() && isComparable(((GoArrayOrSliceType)u).getType());
    // Everything else, unknown types included, is comparable except maps and functions.
    return !(u instanceof GoMapType || u instanceof GoFunctionType);
  }

  public static boolean isOrderedComparable(@Nullable GoType type) {
    return isIntegerType(type) || isFloatType(type) || isString(type);
  }

  public static boolean isIterable(@Nullable GoType type) {
    GoType u = type != null ? type.getUnderlyingType() : null;
    // A pointer counts only when it points to an array, e.g. `*[3]int`, not to a slice or a map.
    GoType element = u instanceof GoPointerType && ((GoPointerType)u).getType() != null ? ((GoPointerType)u).getType().getUnderlyingType() : null;
    return u instanceof GoArrayOrSliceType || u instanceof GoMapType || u instanceof GoChannelType || isString(u) ||
           element instanceof GoArrayOrSliceType && ((GoArrayOrSliceType)element).isArray();
  }

  public static boolean equalTypes(@Nullable GoType a, @Nullable GoType b, boolean strict) {
    // Unlike identical, two nulls are equal and a null against a type is not, whatever strict
    // says.
    return a == null || b == null ? a == b : identical(a, b, strict);
  }

  /** Type identity (aliases denote the same type); strict makes unknown types differ from everything. */
  public static boolean identical(@Nullable GoType a, @Nullable GoType b, boolean strict) {
    // Without strict, an unknown type matches anything; with strict it matches nothing.
    if (a == null || b == null) return !strict;
    a = unalias(a);
    b = unalias(b);
    if (a == b) return true;
    if (isUnresolved(a) || isUnresolved(b)) return !strict;
    // Untyped constant types compare by kind text, so `untyped int` equals only `untyped int` and
    // never a typed int.
    if (a instanceof LightUntypedType || b instanceof LightUntypedType) return a.getText().equals(b.getText());
    PsiElement specA = a.resolve() instanceof GoTypeSpec ? a.resolve() : null, specB = b.resolve() instanceof GoTypeSpec ? b.resolve() : null;
    // A named type is identical only to the same spec; against a literal the other spec is null,
    // so `type T []int` differs from `[]int`.
    if (specA != null || specB != null) return specA == specB;
    // From here both sides are unnamed literals, compared structurally component by component.
    if (a instanceof GoPointerType) return b instanceof GoPointerType && identical(((GoPointerType)a).getType(), ((GoPointerType)b).getType(), strict);
    if (a instanceof GoArrayOrSliceType) {
      // Arrays need equal lengths; a length that cannot be evaluated is null, and two such nulls
      // compare equal.
      return b instanceof GoArrayOrSliceType && ((GoArrayOrSliceType)a).isArray() == ((GoArrayOrSliceType)b).isArray() &&
             Objects.equals(length((GoArrayOrSliceType)a), length((GoArrayOrSliceType)b)) &&
             identical(((GoArrayOrSliceType)a).getType(), ((GoArrayOrSliceType)b).getType(), strict);
    }
    if (a instanceof GoMapType) {
      return b instanceof GoMapType && identical(((GoMapType)a).getKeyType(), ((GoMapType)b).getKeyType(), strict) &&
             identical(((GoMapType)a).getValueType(), ((GoMapType)b).getValueType(), strict);
    }
    if (a instanceof GoChannelType) {
      // Directions must match, so `chan int` and `<-chan int` differ.
      return b instanceof GoChannelType && ((GoChannelType)a).getDirection() == ((GoChannelType)b).getDirection() &&
             identical(((GoChannelType)a).getType(), ((GoChannelType)b).getType(), strict);
    }
    if (a instanceof GoFunctionType) {
      // Functions match on variadicness, parameter types in order and result types; parameter
      // names play no part, and a missing signature makes them differ.
      GoSignature signatureA = ((GoFunctionType)a).getSignature(), signatureB = b instanceof GoFunctionType ? ((GoFunctionType)b).getSignature() : null;
      return signatureA != null && signatureB != null && isVariadic(signatureA) == isVariadic(signatureB) &&
             identical(getParameterTypes((GoFunctionType)a), getParameterTypes((GoFunctionType)b), strict) &&
             identical(getListOfTypesFromTypeList(GoPsiImplUtil.getResultType(signatureA, signatureA)), getListOfTypesFromTypeList(GoPsiImplUtil.getResultType(signatureB, signatureB)), strict);
    }
    // Struct fields are compared pairwise by position.
    if (a instanceof GoStructType) return b instanceof GoStructType && identicalFields((GoStructType)a, (GoStructType)b, strict);
    if (a instanceof GoInterfaceType) {
      // Interfaces are compared as method sets: equal counts, and each method of a found by name
      // in b with an identical signature, regardless of declaration order or embedding.
      List<GoNamedSignatureOwner> methodsA = findImplementedMethods(a), methodsB = findImplementedMethods(b);
      return b instanceof GoInterfaceType && methodsA.size() == methodsB.size() && methodsA.stream().allMatch(m -> {
        GoNamedElement other = GoReference.find(methodsB, Objects.requireNonNull(m.getName()));
        return other != null && isSignaturesIdentical(m.getSignature(), ((GoNamedSignatureOwner)other).getSignature(), strict);
      });
    }
    // Type lists of multi-valued results compare element by element.
    if (a instanceof GoTypeList) return b instanceof GoTypeList && identical(((GoTypeList)a).getTypeList(), ((GoTypeList)b).getTypeList(), strict);
    // Any other pair is not identical, except two void light types.
    return a instanceof GoLightType.LightVoidType && b instanceof GoLightType.LightVoidType;
  }

  @Nullable
  private static BigInteger length(@NotNull GoArrayOrSliceType type) {
    // The length is the constant value of the length expression; slices and non-constant lengths
    // give null.
    Value length = type.getExpression() != null ? type.getExpression().getValue() : null;
    return length != null ? length.getBigInteger() : null;
  }

  private static boolean identical(@NotNull List<GoType> a, @NotNull List<GoType> b, boolean strict) {
    // Lists of different lengths, such as one result against two, are never identical.
    if (a.size() != b.size()) return false;
    for (int i = 0; i < a.size(); i++) {
      if (!identical(a.get(i), b.get(i), strict)) return false;
    }
    return true;
  }

  private static boolean identicalFields(@NotNull GoStructType a, @NotNull GoStructType b, boolean strict) {
    List<GoNamedElement> fieldsA = a.getFieldDefinitions(), fieldsB = b.getFieldDefinitions();
    if (fieldsA.size() != fieldsB.size()) return false;
    for (int i = 0; i < fieldsA.size(); i++) {
      GoNamedElement fieldA = fieldsA.get(i), fieldB = fieldsB.get(i);
      // Fields must match in kind (embedded or named), name, tag text and type; e.g. `struct{ A
      // int "x" }` differs from `struct{ A int }` by its tag alone.
      if (fieldA.getClass() != fieldB.getClass() || !Objects.equals(fieldA.getName(), fieldB.getName()) ||
          !Objects.equals(((GoFieldDeclaration)fieldA.getParent()).getTagText(), ((GoFieldDeclaration)fieldB.getParent()).getTagText()) ||
          !identical(fieldA.getGoType(null), fieldB.getGoType(null), strict)) {
        return false;
      }
    }
    return true;
  }

  public static boolean isSignaturesIdentical(@Nullable GoSignature a, @Nullable GoSignature b, boolean strict) {
    // Both signatures are wrapped as light function types so the function branch of identical does
    // the work; two nulls are identical, a single null is not.
    return a == null || b == null ? a == b : identical(new GoLightType.LightFunctionType((GoSignatureOwner)a.getParent()),
                                                       new GoLightType.LightFunctionType((GoSignatureOwner)b.getParent()), strict);
  }

  private static boolean isVariadic(@NotNull GoSignature signature) {
    List<GoParameterDeclaration> parameters = signature.getParameters().getParameterDeclarationList();
    // Only the final parameter may be variadic in Go, so only the last declaration is checked.
    return !parameters.isEmpty() && parameters.get(parameters.size() - 1).isVariadic();
  }

  @NotNull
  public static GoTypesCompatibilityInfo checkAssignable(@NotNull GoType to, @Nullable GoType from, boolean strict) {
    // An unknown source type is accepted unless strict.
    if (from == null) return GoTypesCompatibilityInfo.of(!strict);
    GoType toUnderlying = to.getUnderlyingType(), fromUnderlying = from.getUnderlyingType();
    // If either side's underlying type is a GoCType, the assignment is always compatible.
    if (toUnderlying instanceof GoCType || fromUnderlying instanceof GoCType) return GoTypesCompatibilityInfo.COMPATIBLE;
    // Untyped constants take their own rules, before identity, so e.g. an untyped constant is
    // judged by its value against int8.
    if (from instanceof LightUntypedType && !(to instanceof LightUntypedType)) return GoTypesCompatibilityInfo.of(isAssignableUntyped((LightUntypedType)from, to));
    if (identical(to, from, strict)) return GoTypesCompatibilityInfo.COMPATIBLE;
    // Assigning to an interface requires implementing it; a multi-valued type list skips this and
    // falls to the rules below.
    if (toUnderlying instanceof GoInterfaceType && !(from instanceof GoTypeList)) {
      GoDoesNotImplementInterfaceDetails details = checkImplements(toUnderlying, from);
      if (details == null) return GoTypesCompatibilityInfo.COMPATIBLE;
      // Both types are recorded in the details so the report can name them.
      details.setInterfaceType(to);
      details.setType(from);
      return new GoTypesCompatibilityInfo(false, details);
    }
    // The remaining rules need at least one side unnamed: identical underlying types, or a
    // bidirectional channel into a channel of the same element type; e.g. `chan int` assigns to
    // `<-chan int`, while values of `type A int` and `type B int` never mix.
    boolean unnamed = !isNamedType(to) || !isNamedType(from);
    return GoTypesCompatibilityInfo.of(unnamed && (identical(toUnderlying, fromUnderlying, strict) ||
      toUnderlying instanceof GoChannelType && fromUnderlying instanceof GoChannelType &&
      ((GoChannelType)fromUnderlying).getDirection() == GoPsiImplUtil.ChannelDirection.BOTH &&
      identical(((GoChannelType)toUnderlying).getType(), ((GoChannelType)fromUnderlying).getType(), strict)));
  }

  private static boolean isAssignableUntyped(@NotNull LightUntypedType from, @NotNull GoType to) {
    GoType u = to.getUnderlyingType();
    // nil fits wherever comparing with nil is allowed, such as pointers, slices and maps.
    if (from.getKind().equals("nil")) return isAllowedComparingToNil(to);
    // For an interface target the constant's default type must implement it; any constant fits
    // `interface{}`, which has no methods.
    if (u instanceof GoInterfaceType) return checkImplements(u, from.getDefaultType()) == null;
    // String and boolean constants need a matching underlying type, so an untyped string fits
    // `type Name string`.
    if (from.getKind().matches("string|bool")) return is(u, "(untyped )?" + from.getKind());
    // When the constant's expression evaluates, its value is checked for range, so 300 fails for
    // int8; otherwise only the kind counts, with complex constants limited to complex types.
    Value value = from.getParent() instanceof GoExpression ? ((GoExpression)from.getParent()).getValue() : null;
    return isNumericType(u) && (value != null ? isRepresentable(value, u) : !from.getKind().equals("complex") || isComplexType(u));
  }

  public static boolean isImplementsInterface(@NotNull GoInterfaceType interfaceType, @Nullable GoType type, boolean strict) {
    // An unknown or unresolved type implements any interface unless strict.
    return type == null || isUnresolved(unalias(type)) ? !strict : checkImplements(interfaceType, type) == null;
  }

  @Nullable
  private static GoDoesNotImplementInterfaceDetails checkImplements(@NotNull GoType interfaceType, @NotNull GoType type) {
    // methods maps each name to the first method found in collectMethods' depth-first order;
    // pointerOnly marks methods that need a pointer receiver while the type itself is no pointer.
    Map<String, GoNamedSignatureOwner> methods = new HashMap<>();
    Set<PsiElement> pointerOnly = new HashSet<>();
    collectMethods(type, methods, pointerOnly, false, new HashSet<>());
    for (GoNamedSignatureOwner m : findImplementedMethods(interfaceType)) {
      // Interface methods are checked in findImplementedMethods order, and only the first failure
      // is reported.
      GoNamedSignatureOwner found = methods.get(m.getName());
      if (found == null) return new MethodMissing((GoMethodSpec)m);
      if (!isSignaturesIdentical(found.getSignature(), m.getSignature(), false)) {
        return found instanceof GoMethodDeclaration ? new SignatureDiffers((GoMethodSpec)m, (GoMethodDeclaration)found) : new MethodMissing((GoMethodSpec)m);
      }
      // A pointer-receiver method is in the method set of *T but not of T, so a value T does not
      // implement an interface through it; e.g. `func (t *T) Close() error` makes *T, not T,
      // satisfy an interface with Close() error.
      if (pointerOnly.contains(found)) return new CannotUsePointerReceiverMethod((GoMethodDeclaration)found);
    }
    return null;
  }

  /** The method set of *T for a type T (all its methods): an interface's methods, or those declared on a named type and promoted from embedded fields. */
  @NotNull
  public static List<GoNamedSignatureOwner> findImplementedMethods(@Nullable GoType type) {
    // LinkedHashMap keeps names in discovery order; the pointer-only set is dropped because every
    // method belongs to the method set of *T.
    Map<String, GoNamedSignatureOwner> result = new LinkedHashMap<>();
    collectMethods(type, result, new HashSet<>(), false, new HashSet<>());
    return new ArrayList<>(result.values());
  }

  @NotNull
  public static List<GoNamedSignatureOwner> getAllMethods(@NotNull GoTypeSpec spec) {
    return findImplementedMethods(spec.getSpecType());
  }

  private static void collectMethods(@Nullable GoType type, @NotNull Map<String, GoNamedSignatureOwner> result, @NotNull Set<PsiElement> pointerOnly,
                                     boolean viaPointer, @NotNull Set<PsiElement> visited) {
    // Aliases and parentheses go first so `type P = *T` is seen as a pointer; only one pointer
    // level is stripped, and viaPointer then records that pointer receivers are allowed.
    GoType t = type != null ? unalias(type) : null;
    if (t instanceof GoPointerType) {
      viaPointer = true;
      t = ((GoPointerType)t).getType();
    }
    GoTypeSpec spec = t != null ? findTypeSpec(t) : null;
    // Each spec is visited at most once, which ends embedding cycles and keeps the first result
    // found for it.
    if (t == null || spec != null && !visited.add(spec)) return;
    GoType u = getUnderlyingType(t);
    // Interfaces contribute their own method specs and, recursively, those of embedded interfaces,
    // and the walk ends there.
    if (u instanceof GoInterfaceType) {
      for (GoMethodSpec m : ((GoInterfaceType)u).getMethodSpecList()) {
        GoTypeReferenceExpression embedded = m.getTypeReferenceExpression();
        if (embedded != null) collectMethods(embedded.resolveType(), result, pointerOnly, viaPointer, visited);
        else if (m.getName() != null) result.putIfAbsent(m.getName(), m);
      }
      return;
    }
    for (GoMethodDeclaration m : spec != null ? getMethods(spec) : List.<GoMethodDeclaration>of()) {
      GoType receiver = m.getReceiverType();
      // A pointer-receiver method is marked pointer-only unless the type was reached through a
      // pointer; putIfAbsent keeps an earlier method of the same name and leaves the later one
      // unmarked.
      if (result.putIfAbsent(m.getName(), m) == null && !viaPointer && receiver != null && unalias(receiver) instanceof GoPointerType) pointerOnly.add(m);
    }
    // Embedded fields pass viaPointer on unchanged, and an embedded `*E` sets it for E's subtree,
    // so E's pointer methods are then promoted without being marked.
    if (u instanceof GoStructType) {
      for (GoNamedElement field : ((GoStructType)u).getFieldDefinitions()) {
        if (field instanceof GoAnonymousFieldDefinition) collectMethods(field.getGoType(null), result, pointerOnly, viaPointer, visited);
      }
    }
  }

  @NotNull
  public static GoExpectedTypes getExpectedTypes(@NotNull GoExpression expression) {
    // Parentheses around the expression are skipped so `(x)` gets the same expectation as `x`; the
    // parent then decides the context.
    PsiElement e = GoPsiUtil.skipParens(expression), parent = e.getParent();
    // A var or const spec with an explicit type expects that type for its values; without one, no
    // later branch matches and the result is empty.
    if (parent instanceof GoVarOrConstSpec && ((GoVarOrConstSpec)parent).getType() != null) return GoExpectedTypes.create(((GoVarOrConstSpec)parent).getType());
    if (parent instanceof GoRangeClause) return GoExpectedTypes.create(new GoIterableExpectedType());
    // A case value's expectation depends on the enclosing expression switch, which is handed over.
    if (parent instanceof GoExprCaseClause) return GoExpectedTypes.create(new GoExprCaseClauseExpectedType((GoExprSwitchStatement)parent.getParent()));
    // Conditions of if and for statements must be bool.
    if (parent instanceof GoIfStatement || parent instanceof GoForStatement) return GoExpectedTypes.create(GoPsiImplUtil.getBuiltinType("bool", e));
    List<GoType> types = List.of();
    List<GoExpression> expressions = List.of();
    boolean variadic = false;
    if (parent instanceof GoAssignmentStatement) {
      expressions = ((GoAssignmentStatement)parent).getExpressionList();
      // Each right-hand value expects the type of the left-hand operand at its position.
      types = getTypesOfExpressions(((GoAssignmentStatement)parent).getLeftHandExprList().getExpressionList());
    }
    else if (parent instanceof GoSendStatement && ((GoSendStatement)parent).getSendExpression() == e) {
      GoLeftHandExprList left = ((GoSendStatement)parent).getLeftHandExprList();
      // The channel is the first expression of the send, taken from the left-hand list when
      // present; e.g. `ch <- v` with `ch chan int` expects int, and anything else expects nothing.
      GoType channel = (left != null ? left.getExpressionList() : ((GoSendStatement)parent).getExpressionList()).get(0).getGoType(null);
      GoType u = channel != null ? channel.getUnderlyingType() : null;
      return u instanceof GoChannelType && ((GoChannelType)u).getType() != null ? GoExpectedTypes.create(((GoChannelType)u).getType()) : GoExpectedTypes.EMPTY;
    }
    else if (parent instanceof GoArgumentList && parent.getParent() instanceof GoCallExpr) {
      GoExpression callee = ((GoCallExpr)parent.getParent()).getExpression();
      List<GoExpression> arguments = ((GoArgumentList)parent).getExpressionList();
      GoType slice = arguments.get(0).getGoType(null);
      // For builtin copy(dst, src), and append(s, x...) with an ellipsis, the second argument may
      // have the first argument's slice type or be string-like, e.g. `append(b, "xyz"...)` with b
      // a []byte; the builtin check leaves user functions with these names alone.
      if (arguments.indexOf(e) == 1 && slice != null && callee instanceof GoReferenceExpression && GoPsiImplUtil.builtin(((GoReferenceExpression)callee).resolve()) &&
          (callee.textMatches("copy") || callee.textMatches("append") && parent.getNode().findChildByType(GoTypes.TRIPLE_DOT) != null)) {
        return GoExpectedTypes.create(new GoExpectedTypeImpl(slice), new GoStringLikeExpectedType());
      }
      GoType calleeType = callee.getGoType(null);
      if (calleeType != null && calleeType.getUnderlyingType() instanceof GoFunctionType) {
        GoSignature signature = ((GoFunctionType)calleeType.getUnderlyingType()).getSignature();
        expressions = arguments;
        // Otherwise arguments are matched by position to the callee's parameter types, a method
        // expression's receiver included.
        types = getParameterTypes((GoFunctionType)calleeType.getUnderlyingType());
        variadic = signature != null && isVariadic(signature);
      }
    }
    else if (parent instanceof GoReturnStatement) {
      GoSignatureOwner function = PsiTreeUtil.getParentOfType(parent, GoSignatureOwner.class);
      expressions = ((GoReturnStatement)parent).getExpressionList();
      // Return values are matched to the result types of the nearest enclosing signature owner,
      // split into one type per result.
      types = function != null ? getListOfTypesFromTypeList(function.getResultType()) : List.of();
    }
    // -1 when e is not among the collected expressions, e.g. under a var spec without a type; no
    // type is then chosen below.
    int i = expressions.indexOf(e);
    // returns and arguments being typed go by position; the last parameter of a variadic function covers the rest
    if (variadic && i >= types.size()) i = types.size() - 1;
    // For assignments the counts must match, so in `a, b = f()` the call gets no expectation;
    // elsewhere the position alone decides, so the one argument `g()` of a two-parameter function
    // expects the first parameter's type.
    GoType type = i >= 0 && i < types.size() && (types.size() == expressions.size() || !(parent instanceof GoAssignmentStatement)) ? types.get(i) : null;
    return type != null ? GoExpectedTypes.create(type) : GoExpectedTypes.EMPTY;
  }

  public static boolean isFunction(@Nullable GoType type) {
    return type != null && type.getUnderlyingType() instanceof GoFunctionType;
  }

  public static boolean isRuneType(@Nullable GoType type) {
    // Matches int32 and untyped rune constants, and so any type whose underlying builtin is int32.
    return is(type, "int32|untyped rune");
  }

  public static boolean isByteType(@Nullable GoType type) {
    return is(type, "uint8");
  }

  public static boolean isError(@Nullable GoType type) {
    // Aliases of the builtin error count, but `type MyErr error` does not, because findTypeSpec
    // stops at its own spec.
    return isBuiltinType(type, "error");
  }

  /** Whether the builtin cap applies: arrays, pointers to arrays, slices and channels. */
  public static boolean isCapAvailableTo(@Nullable GoType type) {
    GoType u = type != null ? type.getUnderlyingType() : null;
    if (u instanceof GoPointerType) {
      GoType array = ((GoPointerType)u).getType();
      // A pointer qualifies only when its element's underlying type is an array; `*[]int` does
      // not.
      return array != null && array.getUnderlyingType() instanceof GoArrayOrSliceType && ((GoArrayOrSliceType)array.getUnderlyingType()).isArray();
    }
    // Underlying arrays and slices both count, and so do channels of any direction.
    return u instanceof GoArrayOrSliceType || u instanceof GoChannelType;
  }

  /** Whether the type is a slice whose element is the predeclared type of that name, e.g. []int for "int". */
  public static boolean isSliceOfType(@Nullable GoType type, @NotNull String elementType) {
    GoType u = type != null ? type.getUnderlyingType() : null;
    // Unlike isByteSlice, the element is checked by its own spec through aliases only, so
    // `[]MyInt` with `type MyInt int` fails for "int".
    return u instanceof GoArrayOrSliceType && !((GoArrayOrSliceType)u).isArray() && isBuiltinType(((GoArrayOrSliceType)u).getType(), elementType);
  }

  /** With {@code valueMethodsOnly} false, the method set of *T counts (pointer receivers allowed). */
  public static boolean isImplementsInterface(@NotNull GoInterfaceType interfaceType, @Nullable GoType type, boolean strict, boolean valueMethodsOnly) {
    // The value-method case and a null type go to the three-argument overload, which reports
    // pointer-receiver methods; otherwise collectMethods starts with viaPointer set, so no method
    // is pointer-only.
    if (valueMethodsOnly || type == null) return isImplementsInterface(interfaceType, type, strict);
    Map<String, GoNamedSignatureOwner> methods = new HashMap<>();
    collectMethods(type, methods, new HashSet<>(), true, new HashSet<>());
    for (GoNamedSignatureOwner m : findImplementedMethods(interfaceType)) {
      GoNamedSignatureOwner found = methods.get(m.getName());
      // Only names and signatures matter here; the first missing or differing method gives false
      // without any details.
      if (found == null || !isSignaturesIdentical(found.getSignature(), m.getSignature(), false)) return false;
    }
    return true;
  }

  @Nullable
  public static GoType unwrapVariadicArrayOrSliceType(@Nullable GoType type, boolean variadic) {
    // Only when variadic is set and the type is an array or slice literal is its element type
    // returned; a named slice type is not unwrapped, since no underlying type is taken.
    return variadic && type instanceof GoArrayOrSliceType ? ((GoArrayOrSliceType)type).getType() : type;
  }

  /** The type a pointer points to, without parentheses; the type itself if it is no pointer. */
  @NotNull
  public static GoType unwrapPointerAndParTypes(@NotNull GoType type) {
    type = unwrapPointer(type);
    while (type instanceof GoParType && ((GoParType)type).getType() != null) type = ((GoParType)type).getType();
    return type;
  }

  public static boolean isArray(@Nullable GoType type) {
    // Only an array literal counts; the type is not resolved, so a named array type like `type A
    // [3]int` gives false.
    return type instanceof GoArrayOrSliceType && ((GoArrayOrSliceType)type).isArray();
  }
}
