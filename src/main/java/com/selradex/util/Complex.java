/*
 * Holds a complex number as double real and imaginary parts.
 */
package com.selradex.util;

public record Complex(double re, double im) {
}
