/*
 * Folds Go constant expressions into Value objects at edit time, or returns null when an
 * expression can't be evaluated. value recurses through parentheses, literals, unary and binary
 * operators, single-argument calls, and references to constants. A reference leads into constant,
 * which finds the initializer, works out iota and continues the recursion. literal turns token
 * text into a number or string.
 */
package com.selradex.psi.impl;

import com.selradex.GoTypes;
import com.selradex.psi.*;
import com.selradex.util.GoStringLiteralEscaper;
import com.selradex.util.Value;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoConstantUtil {
  /**
   * Depth only grows when a reference is followed into a constant, so a cycle such as const a = b;
   * const b = a stops after 50 hops with null.
   */
  private static final int MAX_DEPTH = 50;

  @Nullable
  public static Value getValue(@NotNull GoExpression e) {
    // An iota of -1 means no enclosing const spec, so a bare iota here evaluates to null.
    return value(e, -1, 0);
  }

  @Nullable
  private static Value value(@Nullable GoExpression e, int iota, int depth) {
    if (e == null || depth > MAX_DEPTH) return null;
    // Parentheses add no depth and keep the current iota.
    if (e instanceof GoParenthesesExpr) return value(((GoParenthesesExpr)e).getExpression(), iota, depth);
    // The token type of the first child decides how the text is parsed; for a string literal that
    // child is the string token itself.
    if (e instanceof GoLiteral || e instanceof GoStringLiteral) return literal(e.getText(), e.getFirstChild().getNode().getElementType());
    if (e instanceof GoReferenceExpression) {
      PsiElement target = ((GoReferenceExpression)e).resolve();
      // Besides resolving to a builtin, the text must read iota so that other builtins are not
      // folded as iota.
      if (GoPsiImplUtil.builtin(target) && e.textMatches("iota")) return iota >= 0 ? Value.of(BigInteger.valueOf(iota)) : null;
      // Any other target, such as a variable or function, is not constant and yields null.
      return target instanceof GoConstDefinition ? constant((GoConstDefinition)target, depth + 1) : null;
    }
    if (e instanceof GoUnaryExpr) {
      Value v = value(((GoUnaryExpr)e).getExpression(), iota, depth);
      PsiElement operator = ((GoUnaryExpr)e).getOperator();
      BigInteger[] limits = GoTypeUtil.getIntegerLimits(e.getGoType(null));
      // The width is passed only for unsigned types: for uint8 the limits are [0, 255], so bits =
      // bitLength(255) = 8; signed and non-integer types pass 0.
      int bits = limits != null && limits[0].signum() == 0 ? limits[1].bitLength() : 0;
      return v != null && operator != null ? v.unary(operator.getText(), bits) : null;
    }
    if (e instanceof GoBinaryExpr) {
      Value left = value(((GoBinaryExpr)e).getLeft(), iota, depth);
      // The right operand is evaluated only when the left one succeeded, since both are needed.
      Value right = left != null ? value(((GoBinaryExpr)e).getRight(), iota, depth) : null;
      PsiElement operator = ((GoBinaryExpr)e).getOperator();
      // Value.binary is told whether the expression's type is an integer type.
      return right != null && operator != null ? left.binary(operator.getText(), right, GoTypeUtil.isIntegerType(e.getGoType(null))) : null;
    }
    if (e instanceof GoCallExpr) {
      // Parentheses around the callee are removed so that (len)("ab") is handled like len("ab").
      GoExpression callee = GoPsiImplUtil.unwrapParentheses(((GoCallExpr)e).getExpression());
      List<GoExpression> arguments = ((GoCallExpr)e).getArgumentList().getExpressionList();
      PsiElement target = callee instanceof GoReferenceExpression ? ((GoReferenceExpression)callee).resolve() : null;
      // Only single-argument calls with a constant argument are folded; any other call yields
      // null.
      Value v = arguments.size() == 1 ? value(arguments.get(0), iota, depth) : null;
      if (v == null) return null;
      if (GoPsiImplUtil.builtin(target) && callee.textMatches("len")) {
        // len of a constant string counts UTF-8 bytes, so len("héllo") gives 6 because é takes two
        // bytes; a non-string argument yields null.
        return v.getString() != null ? Value.of(BigInteger.valueOf(v.getString().getBytes(StandardCharsets.UTF_8).length)) : null;
      }
      // Only a callee that resolves to a type spec is a conversion, and its target type is the
      // call's own type.
      GoType type = target instanceof GoTypeSpec ? e.getGoType(null) : null;
      if (GoTypeUtil.isString(type) && v.getBigInteger() != null) {
        BigInteger i = v.getBigInteger();
        // string(65) gives "A"; negative numbers, invalid code points and values of 22 or more
        // bits give U+FFFD. The bit check also stops intValue from truncating a value like
        // 4294967361 down to 65.
        return Value.of(i.signum() >= 0 && i.bitLength() < 22 && Character.isValidCodePoint(i.intValue()) ? Character.toString(i.intValue()) : "\uFFFD");
      }
      // Other conversions keep the argument's value only when the target type is numeric, string
      // or boolean.
      return GoTypeUtil.isNumericType(type) || GoTypeUtil.isString(type) || GoTypeUtil.isBoolean(type) ? v : null;
    }
    // No other kind of expression is treated as constant.
    return null;
  }

  @Nullable
  private static Value constant(@NotNull GoConstDefinition definition, int depth) {
    // A const definition is assumed to sit directly in a const spec.
    GoConstSpec spec = (GoConstSpec)definition.getParent();
    // The name's position picks its initializer, so in const a, b = 1, 2 the name b has index 1
    // and maps to 2.
    int index = spec.getConstDefinitionList().indexOf(definition);
    // iota is the spec's position in its declaration, or 0 when the spec is not inside a const
    // declaration.
    int iota = spec.getParent() instanceof GoConstDeclaration ? ((GoConstDeclaration)spec.getParent()).getSpecList().indexOf(spec) : 0;
    // Specs without initializers repeat the nearest earlier list, so in const ( A = iota; B; C )
    // the names B and C reuse iota with their own values 1 and 2. Whitespace and comment siblings
    // produce empty lists and are skipped.
    for (PsiElement e = spec; e != null; e = e.getPrevSibling()) {
      List<GoExpression> expressions = e instanceof GoConstSpec ? ((GoConstSpec)e).getExpressionList() : List.of();
      // A name with no matching expression in the found list yields null.
      if (!expressions.isEmpty()) return index < expressions.size() ? value(expressions.get(index), iota, depth) : null;
    }
    // Null is returned when no earlier spec has initializers.
    return null;
  }

  @Nullable
  private static Value literal(@NotNull String text, @NotNull IElementType token) {
    boolean imaginary = token == GoTypes.IMAGINARY;
    // The normalised form drops a trailing i, the underscores and upper case, so "1_000i" becomes
    // "1000" and "0XFF" becomes "0xff".
    String s = (imaginary ? text.substring(0, text.length() - 1) : text).replace("_", "").toLowerCase();
    try {
      // Strings are decoded from the original text, because the normalised form has lost its
      // underscores and its case.
      if (token == GoTypes.STRING || token == GoTypes.RAW_STRING) return Value.of(unquote(text));
      // A character literal becomes its code point, so 'a' gives 97.
      if (token == GoTypes.CHAR) return Value.of(BigInteger.valueOf(unquote(text).codePointAt(0)));
      BigDecimal number;
      // Hex floats such as 0x1p-2 go through Double.parseDouble, giving 0.25. Decimal floats and
      // imaginary literals with . or e use BigDecimal directly. A 0x, 0o or 0b prefix selects base
      // 16, 8 or 2. Otherwise a leading 0 means octal, so 017 is 15, except for imaginary
      // literals, where 017i is 17.
      if (s.startsWith("0x") && (s.contains("p") || s.contains("."))) number = new BigDecimal(Double.parseDouble(s));
      else if (token == GoTypes.FLOAT || imaginary && s.matches(".*[.e].*")) number = new BigDecimal(s);
      else if (s.matches("0[xob].*")) number = new BigDecimal(new BigInteger(s.substring(2), s.charAt(1) == 'x' ? 16 : s.charAt(1) == 'o' ? 8 : 2));
      else number = new BigDecimal(new BigInteger(s, s.length() > 1 && s.startsWith("0") && !imaginary ? 8 : 10));
      // An imaginary literal goes into the second part with zero as the first, and every other
      // number into the first part with zero as the second.
      return imaginary ? Value.number(BigDecimal.ZERO, number) : Value.number(number, BigDecimal.ZERO);
    }
    catch (RuntimeException e) {
      // Any parse failure, such as a NumberFormatException, yields null instead of an exception.
      return null;
    }
  }

  @NotNull
  private static String unquote(@NotNull String text) {
    StringBuilder result = new StringBuilder();
    // The first and last characters are dropped as delimiters, and a leading backquote tells the
    // decoder the string is raw.
    GoStringLiteralEscaper.decode(text.substring(1, text.length() - 1), text.startsWith("`"), result, null);
    return result.toString();
  }
}
