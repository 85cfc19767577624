package com.selradex.util;

public class Complex {
  private final double myRe;
  private final double myIm;

  public Complex(double re, double im) {
    myRe = re;
    myIm = im;
  }

  public double re() {
    return myRe;
  }

  public double im() {
    return myIm;
  }
}
