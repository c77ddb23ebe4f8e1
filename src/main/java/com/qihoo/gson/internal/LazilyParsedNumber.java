package com.qihoo.gson.internal;

import java.math.BigInteger;

/**
 * This class holds a number value that is lazily converted to a specific number
 * type. This class is immutable.
 * 
 * <p>
 * This class delays conversion of the string to a number till the various
 * number conversion methods are called.
 */
public final class LazilyParsedNumber extends Number {
  private final String value;

  /**
   * @param value must not be null
   */
  public LazilyParsedNumber(String value) {
    this.value = value;
  }

  /**
   * Tries int, then long, then BigInteger. Wider values keep only the low 32 bits, so "4294967297"
   * gives 1. Decimal text such as "1.5" throws NumberFormatException.
   */
  @Override public int intValue() {
    try {
      return Integer.parseInt(value);
    } catch (NumberFormatException e) {
      try {
        return (int) Long.parseLong(value);
      } catch (NumberFormatException nfe) {
        return new BigInteger(value).intValue();
      }
    }
  }

  @Override public long longValue() {
    try {
      return Long.parseLong(value);
    } catch (NumberFormatException e) {
      return new BigInteger(value).longValue();
    }
  }

  /**
   * Unlike the integer methods, this accepts decimals and exponents, such as "1e3".
   */
  @Override public float floatValue() {
    return Float.parseFloat(value);
  }

  @Override public double doubleValue() {
    return Double.parseDouble(value);
  }
  
  @Override public String toString() {
    return value;
  }
}
