// Stand-in for the obfuscated Universal Image Loader (com.a.a.*), written from its callers; hands on to com.nostra13.universalimageloader 1.9.5.
// HashCodeFileNameGenerator.
package com.a.a.a.a.b;

public class b implements a {
    public String a(String imageUri) {
        return String.valueOf(imageUri.hashCode());
    }
}
