/*
 * Holds four values of any types so a method can return them at once; the constructor sets the
 * fields for good.
 */
package com.qihoo.yunpan.core.beans;

/**
 * Four values returned together.
 */
public class Quad<A, B, C, D> {
    public final A first;
    public final B second;
    public final C third;
    public final D fourth;

    public Quad(A first, B second, C third, D fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
