// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// LoadedFrom, handed to the c.a displayer.
package com.a.a.b.a;

public enum h {
    NETWORK, DISC_CACHE, MEMORY_CACHE
}
