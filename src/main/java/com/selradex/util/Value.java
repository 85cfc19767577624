/*
 * Holds a Go constant for folding: booleans and strings as objects, numbers as exact real and
 * imaginary BigDecimal parts. unary and binary give null whenever the operands or the operator do
 * not fit, so null means the result cannot be folded.
 */
package com.selradex.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Value {
  /**
   * 100 significant digits, the precision of non-integer quotients in division.
   */
  private static final MathContext MC = new MathContext(100);
  @Nullable private final Object myValue;
  @Nullable private final BigDecimal myRe;
  @Nullable private final BigDecimal myIm;

  private Value(@Nullable Object value, @Nullable BigDecimal re, @Nullable BigDecimal im) {
    myValue = value;
    myRe = re;
    myIm = im;
  }

  @NotNull
  public static Value of(@NotNull Object value) {
    // BigIntegers become numbers with a zero imaginary part. Any other object, Boolean or String
    // included, is kept with both parts null, so myRe and myIm are either both set or both null.
    return value instanceof BigInteger ? number(new BigDecimal((BigInteger)value), BigDecimal.ZERO) : new Value(value, null, null);
  }

  @NotNull
  public static Value number(@NotNull BigDecimal re, @NotNull BigDecimal im) {
    return new Value(null, re, im);
  }

  @Nullable
  public Long getInteger() {
    BigInteger i = getBigInteger();
    // A bit length below 64 means the value fits a signed long: 2^63 gives null, while -2^63 fits.
    return i != null && i.bitLength() < 64 ? i.longValue() : null;
  }

  @Nullable
  public BigInteger getBigInteger() {
    try {
      // Only real values with no fraction qualify: 2.0 gives 2, while 2.5 and 1+1i give null.
      return myRe != null && myIm.signum() == 0 ? myRe.toBigIntegerExact() : null;
    }
    catch (ArithmeticException e) {
      return null;
    }
  }

  @Nullable
  public Double getDouble() {
    return myRe != null && myIm.signum() == 0 ? myRe.doubleValue() : null;
  }

  @Nullable
  public Complex getComplex() {
    return myRe != null ? new Complex(myRe.doubleValue(), myIm.doubleValue()) : null;
  }

  @Nullable
  public BigDecimal getReal() {
    return myRe;
  }

  @Nullable
  public BigDecimal getImaginary() {
    return myIm;
  }

  @Nullable
  public String getString() {
    return myValue instanceof String ? (String)myValue : null;
  }

  @Nullable
  public Value unary(@NotNull String op, int unsignedBits) {
    BigInteger i = getBigInteger();
    switch (op) {
      case "+": return myRe != null ? this : null;
      case "-": return myRe != null ? number(myRe.negate(), myIm.negate()) : null;
      case "!": return myValue instanceof Boolean ? of(!(Boolean)myValue) : null;
      // With unsignedBits, the complement stays inside that width: 8 bits turns 5 into 255 xor 5 =
      // 250. Otherwise ^5 is -6.
      case "^": return i == null ? null : of(unsignedBits > 0 ? BigInteger.ONE.shiftLeft(unsignedBits).subtract(BigInteger.ONE).xor(i) : i.not());
      default: return null;
    }
  }

  @Nullable
  public Value binary(@NotNull String op, @NotNull Value o, boolean integer) {
    if (myValue instanceof Boolean && o.myValue instanceof Boolean) {
      boolean a = (Boolean)myValue, b = (Boolean)o.myValue;
      return op.equals("&&") ? of(a && b) : op.equals("||") ? of(a || b) : op.equals("==") ? of(a == b) : op.equals("!=") ? of(a != b) : null;
    }
    int c = myValue instanceof String && o.myValue instanceof String ? Integer.signum(((String)myValue).compareTo((String)o.myValue)) :
            myRe != null && o.myRe != null ? myRe.compareTo(o.myRe) != 0 ? myRe.compareTo(o.myRe) : myIm.compareTo(o.myIm) : 2;
    if (op.matches("[=!<>]=|[<>]")) {
      return c == 2 ? null : of(op.equals("==") ? c == 0 : op.equals("!=") ? c != 0 : op.equals("<") ? c < 0 : op.equals("<=") ? c <= 0 : op.equals(">") ? c > 0 : c >= 0);
    }
    if (myValue instanceof String && o.myValue instanceof String) return op.equals("+") ? of(myValue + (String)o.myValue) : null;
    if (myRe == null || o.myRe == null) return null;
    BigInteger a = getBigInteger(), b = o.getBigInteger();
    switch (op) {
      case "+": return number(myRe.add(o.myRe), myIm.add(o.myIm));
      case "-": return number(myRe.subtract(o.myRe), myIm.subtract(o.myIm));
      case "*": return number(myRe.multiply(o.myRe).subtract(myIm.multiply(o.myIm)), myRe.multiply(o.myIm).add(myIm.multiply(o.myRe)));
      case "/":
        if (o.myRe.signum() == 0 && o.myIm.signum() == 0) return null;
        // Integer division truncates toward zero: -7 / 2 gives -3.
        if (integer) return a != null && b != null ? of(a.divide(b)) : null;
        BigDecimal d = o.myRe.multiply(o.myRe).add(o.myIm.multiply(o.myIm));
        // Multiplies by the conjugate over c²+d²: 1 / i has d = 1, real part 0 and imaginary part
        // -1, giving -i.
        return number(myRe.multiply(o.myRe).add(myIm.multiply(o.myIm)).divide(d, MC), myIm.multiply(o.myRe).subtract(myRe.multiply(o.myIm)).divide(d, MC));
      default:
    }
    if (a == null || b == null) return null;
    switch (op) {
      // The remainder takes the sign of the dividend: -7 % 2 is -1. A zero divisor gives null.
      case "%": return b.signum() != 0 ? of(a.remainder(b)) : null;
      case "&": return of(a.and(b));
      case "|": return of(a.or(b));
      case "^": return of(a.xor(b));
      case "&^": return of(a.andNot(b));
      // Shift counts must be non-negative and below 16384 (bit length under 14); other counts give
      // null.
      case "<<": return b.signum() >= 0 && b.bitLength() < 14 ? of(a.shiftLeft(b.intValue())) : null;
      case ">>": return b.signum() >= 0 && b.bitLength() < 14 ? of(a.shiftRight(b.intValue())) : null;
      default: return null;
    }
  }
}
