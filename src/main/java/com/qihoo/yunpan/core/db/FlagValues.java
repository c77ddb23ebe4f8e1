/*
 * Two final int constants used as a flag's off and on values.
 */
package com.qihoo.yunpan.core.db;

/**
 * 以下数值用于Flag标识，0:否 1:是
 */
public final class FlagValues {
    
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON  = 1;
    
}
