package com.qihoo.yunpan.core.util;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.qihoo.yunpan.core.api.ProgressListener;
import com.qihoo.yunpan.core.api.TransferContext;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Locale;

/**
 * Small helpers of the screens and the network code: views, toasts, arrays, streams, cursors.
 */
public final class ViewUtils {
    /** Time stamp used in the names of worker pools. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US);

    private static Toast toast;

    private ViewUtils() {
    }

    // ---- views and toasts ----

    /** Sets the visibility of a view that may be null. */
    public static void setVisibility(View view, int visibility) {
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibilities(int visibility, View... views) {
        for (View view : views) {
            setVisibility(view, visibility);
        }
    }

    /** Shows one toast, replacing the one shown before. */
    public static void showToast(Context context, CharSequence text) {
        cancelToast();
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /** Dismisses a dialog that may be null or already closed. */
    public static void dismiss(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception ignored) {
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Sizes in dp scaled to the screen's pixels. */
    public static int[] scaleSize(int[] size) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int[] scaled = new int[size.length];
        for (int i = 0; i < size.length; i++) {
            scaled[i] = (int) (size[i] * density + 0.5f);
        }
        return scaled;
    }

    /** The app's version, sent as "v" with every request. */
    public static String getDeviceKey(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : String.valueOf(info.versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    // ---- text ----

    /** "1.5 MB" and the like. */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(value) + units[unit];
    }

    public static String encode(String text, String charset) {
        try {
            return URLEncoder.encode(text == null ? "" : text, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Pairs "k1=v1, k2=v2" of a key/value array, for logging. */
    public static String toDebugString(String[] pairs) {
        if (pairs == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pairs.length; i += 2) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(pairs[i]).append('=').append(i + 1 < pairs.length ? pairs[i + 1] : "");
        }
        return sb.toString();
    }

    public static String join(Collection<String> items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    /** "(1,2,3)", for an SQL "in" clause. */
    public static String joinIds(Collection<String> ids) {
        return "(" + join(ids) + ")";
    }

    public static String toHex(long value) {
        return Long.toHexString(value);
    }

    /** The extension of a file name without the dot, "" when there is none. */
    public static String getExtension(String fileName) {
        if (fileName == null) {
            return "";
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 || dot < fileName.lastIndexOf('/') ? "" : fileName.substring(dot + 1);
    }

    public static String getMimeType(String fileName) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getExtension(fileName).toLowerCase(Locale.US));
    }

    // ---- arrays ----

    @SafeVarargs
    public static <T> T[] copyArray(T... items) {
        return items;
    }

    @SafeVarargs
    public static <T> T[] toArray(T... items) {
        return items;
    }

    @SafeVarargs
    public static <T> T[] asArray(T... items) {
        return items;
    }

    @SafeVarargs
    public static <T> T[] arrayOf(T... items) {
        return items;
    }

    /** a followed by b; either may be null. */
    public static String[] concatArrays(String[] a, String[] b) {
        if (a == null) {
            return b;
        }
        if (b == null) {
            return a;
        }
        String[] all = Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }

    public static String[] concat(String[] a, String... b) {
        return concatArrays(a, b);
    }

    // ---- streams and cursors ----

    public static String readText(InputStream in, String charset, boolean close) throws IOException {
        return new String(readBytes(in, close, null), charset);
    }

    /** Reads in to its end, telling the transfer's progress listener how many bytes came. */
    public static byte[] readBytes(InputStream in, boolean close, TransferContext ctx) throws IOException {
        ProgressListener listener = ctx == null ? null : ctx.getProgressListener();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            long total = 0;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
                if (listener != null) {
                    listener.onProgress(total, -1);
                }
            }
            return out.toByteArray();
        } finally {
            if (close) {
                closeQuietly(in);
            }
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    public static void close(Cursor cursor) {
        closeCursor(cursor);
    }

    public static Cursor mergeCursors(Cursor[] cursors) {
        return new MergeCursor(cursors);
    }

    public static void sleepMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
