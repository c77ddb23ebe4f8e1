/*
 * Static helpers for Android views: density conversions, lenient integer parsing, reading raw
 * layout attributes by name, resolving '@' resource references, and enabling or disabling a view
 * tree. getStringAttr and getDrawableAttr both start from findAttributeValue and use parseIntOr to
 * read the resource id.
 */
package com.qihoo360.mobilesafe.ui.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
	private static final String TAG = ViewUtils.class.getName();

	public static int dipToPx(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest value for positive inputs: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * Returns the default for null, empty or unparsable text; surrounding whitespace is trimmed,
	 * so " 42 " yields 42.
	 */
	public static int parseIntOr(String intStr, int defaultInt) {
		try {
			if (!TextUtils.isEmpty(intStr)) {
				return Integer.parseInt(intStr.trim());
			}
		} catch (Exception e) {
		}
		return defaultInt;
	}

	public static int parseIntRadixOr(String intStr, int defaultInt, int radix) {
		try {
			if (!TextUtils.isEmpty(intStr)) {
				return Integer.parseInt(intStr.trim(), radix);
			}
		} catch (Exception e) {
		}
		return defaultInt;
	}

	public static String getTextAttr(Context context, AttributeSet attrs) {
		return getStringAttr(context, attrs, "text");
	}

	public static String getStringAttr(Context context, AttributeSet attrs,
			String name) {
		String value = findAttributeValue(context, attrs, name);

		// A reference attribute reads as '@' plus a decimal resource id; if that id cannot be
		// parsed or loaded, the raw string is returned unchanged.
		if (!TextUtils.isEmpty(value) && value.startsWith("@")) {
			int id = parseIntOr(value.substring(1), -1);
			if (id != -1) {
				try {
					value = context.getString(id);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}

		return value;
	}

	private static void setViewEnabledRecursive(View v, boolean enabled) {
		if (v != null) {
			if (v instanceof ViewGroup) {
				ViewGroup g = (ViewGroup) v;
				g.setEnabled(enabled);
				for (int i = 0; i < g.getChildCount(); ++i) {
					setViewEnabledRecursive(g.getChildAt(i), enabled);
				}
			} else {
				v.setEnabled(enabled);
			}
		}
	}

	/**
	 * Only the descendants change; the enabled state of vg itself is left as it is.
	 */
	public static void setChildrenEnabled(ViewGroup vg, boolean enabled) {
		for (int i = 0; i < vg.getChildCount(); ++i) {
			setViewEnabledRecursive(vg.getChildAt(i), enabled);
		}
	}

	public static int pxToDip(Context context, float px) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	public static Drawable getDrawableAttr(Context context, AttributeSet attrs,
			String name) {
		String value = findAttributeValue(context, attrs, name);
		Drawable drawable = null;
		if (!TextUtils.isEmpty(value) && value.startsWith("@")) {
			int id = parseIntOr(value.substring(1), -1);
			if (id != -1) {
				try {
					drawable = context.getResources().getDrawable(id);
				} catch (Exception e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}

		return drawable;
	}

	/**
	 * Matches by attribute name alone and ignores the namespace; the first match wins, and null
	 * means either no attributes or no match.
	 */
	public static String findAttributeValue(Context context,
			AttributeSet attrs, String name) {
		if (attrs != null) {
			final int ac = attrs.getAttributeCount();
			for (int i = 0; i < ac; ++i) {
				String attrName = attrs.getAttributeName(i);
				if (!TextUtils.isEmpty(attrName) && attrName.equals(name)) {
					return attrs.getAttributeValue(i);
				}
			}
		}
		return null;
	}
}
