package com.qihoo.yunpan.core.beans.res;

import android.content.Context;

/**
 * The app's texts by resource id.
 */
public final class ResourceHelper {
    private ResourceHelper() {
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
