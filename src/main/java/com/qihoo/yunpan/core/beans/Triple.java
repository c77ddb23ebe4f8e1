package com.qihoo.yunpan.core.beans;

/**
 * Three values kept together, e.g. one line of Logger.memoryLog (tag, message, time).
 */
public class Triple<A, B, C> {
    public final A first;
    public final B second;
    public final C third;

    public Triple(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
