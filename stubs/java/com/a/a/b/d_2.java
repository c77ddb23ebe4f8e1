// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// DisplayImageOptions, built by f.
package com.a.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class d_2 {
    final DisplayImageOptions options;

    d_2(DisplayImageOptions options) {
        this.options = options;
    }
}
