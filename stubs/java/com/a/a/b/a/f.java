// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// ImageScaleType (names as in the served enum).
package com.a.a.b.a;

public enum f {
    NONE, NONE_SAFE, IN_SAMPLE_POWER_OF_2, IN_SAMPLE_INT, EXACTLY, EXACTLY_STRETCHED
}
