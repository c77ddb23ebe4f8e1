// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// QueueProcessingType.
package com.a.a.b.a;

public enum l {
    FIFO, LIFO
}
