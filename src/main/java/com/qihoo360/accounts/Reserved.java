/*
 * Declares an empty public final class; it has no fields or methods.
 */
package com.qihoo360.accounts;

public final class Reserved {
}
