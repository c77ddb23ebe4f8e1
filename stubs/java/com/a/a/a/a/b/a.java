// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// FileNameGenerator: a(uri) gives the cache file name.
package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public interface a extends FileNameGenerator {
    String a(String imageUri);

    default String generate(String imageUri) {
        return a(imageUri);
    }
}
