/*
 * Prints one line to standard output: the current time in milliseconds, then each argument's text
 * (null as "null"), joined by " , ".
 */
package com.qihoo.yunpan.favorite;

public class DebugLogger {
    public static void log(Object... objects) {
        if (objects != null) {
            String m = "";
            m += System.currentTimeMillis() + " , ";
            for (Object o : objects) {
                if (o == null) {
                    m += "null , ";
                } else {
                    m += o.toString() + " , ";
                }
            }
            // Strips the final three-character separator, so with no arguments only the timestamp
            // remains.
            m = m.substring(0, m.length() - 3);
            System.out.println(m);
        }
    }
}
