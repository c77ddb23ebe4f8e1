// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// UnlimitedDiscCache(dir, name generator).
package com.a.a.a.a.a;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import java.io.File;

public class d extends UnlimitedDiskCache {
    public d(File cacheDir, com.a.a.a.a.b.a fileNameGenerator) {
        super(cacheDir, null, fileNameGenerator);
    }
}
