package com.qihoo.yunpan.core.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.yunpan.R;
import com.qihoo.yunpan.core.api.ProgressListener;
import com.qihoo.yunpan.core.api.TransferContext;
import com.qihoo.yunpan.core.beans.FileNode;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Small helpers of the screens and the network code: views, toasts, arrays, streams, cursors.
 */
public final class ViewUtils {
    /** Date and time shown on the screens (file lists, details, backup finish time); also stamps worker pool names. */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US) {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    };

    private static Toast toast;

    private ViewUtils() {
    }

    // ---- views and toasts ----

    /** Sets the visibility of a view that may be null. */
    /** The visibility given to each of the views. */
    public static void setVisibility(int visibility, View... views) {
        setViewsVisibility(visibility, views);
    }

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

    /**
     * The node cache's file categories for the favorites' category codes, where 0 stands for the
     * other files (file category 5); every other code is the category itself.
     */
    public static int[] mapCategories(int[] codes) {
        int[] categories = new int[codes.length];
        for (int i = 0; i < codes.length; i++) {
            categories[i] = codes[i] == 0 ? 5 : codes[i];
        }
        return categories;
    }

    // ---- the cloud drive screens: menus sliding in and out, share texts, log descriptions ----

    private static Animation slide(float fromY, float toY, Animation.AnimationListener listener) {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        anim.setDuration(250L);
        anim.setAnimationListener(listener);
        return anim;
    }

    private static Animation fade(float from, float to) {
        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(250L);
        return anim;
    }

    /** A bottom menu rising into view. */
    public static Animation createMenuInAnimation() {
        return slide(1f, 0f, null);
    }

    /** A bottom menu sinking out of view. */
    public static Animation createMenuOutAnimation() {
        return slide(0f, 1f, null);
    }

    /** The dimmed background behind a menu fading in. */
    public static Animation createBackgroundInAnimation() {
        return fade(0f, 1f);
    }

    public static Animation createBackgroundOutAnimation() {
        return fade(1f, 0f);
    }

    /** A popup's background fading in as the popup shows. */
    public static Animation getShowAnimation() {
        return fade(0f, 1f);
    }

    /** Shows a top bar sliding down into view; a null bar is skipped. */
    public static void showTopBar(View bar, Animation.AnimationListener listener) {
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
            bar.startAnimation(slide(-1f, 0f, listener));
        }
    }

    /** Shows a bottom bar rising into view; a null bar is skipped. */
    public static void showBottomBar(View bar, Animation.AnimationListener listener) {
        if (bar != null) {
            bar.setVisibility(View.VISIBLE);
            bar.startAnimation(slide(1f, 0f, listener));
        }
    }

    /** Slides a top bar up out of view and hides it. */
    public static void hideTopBar(View bar, Animation.AnimationListener listener) {
        bar.startAnimation(slide(0f, -1f, listener));
        bar.setVisibility(View.GONE);
    }

    /** Slides a bottom bar down out of view and hides it. */
    public static void hideBottomBar(View bar, Animation.AnimationListener listener) {
        bar.startAnimation(slide(0f, 1f, listener));
        bar.setVisibility(View.GONE);
    }

    /** A speed in bytes a second as "12.5KB/s". */
    public static String formatSpeed(long bytesPerSecond) {
        return formatSize(Math.max(0L, bytesPerSecond)) + "/s";
    }

    /** Lets a screen's window resize for the soft keyboard. */
    public static void initWindow(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /** A node for the log: its name and nid. */
    public static String describeNode(FileNode node) {
        return node == null ? "null" : node.name + "(" + node.nid + ")";
    }

    /** Nodes for the log: their names and nids. */
    public static String describeNodes(List<FileNode> nodes) {
        StringBuilder sb = new StringBuilder();
        for (FileNode node : nodes) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(describeNode(node));
        }
        return sb.toString();
    }

    /** A cloud path as a person reads it; none is the root. */
    public static String getDisplayPath(Context context, String path) {
        return path == null || path.length() == 0 ? "/" : path;
    }

    /** Where a folder lies in the cloud, as a person reads it. */
    public static String getDisplayPath(FileNode node) {
        if (node == null || "0".equals(node.nid)) {
            return "/";
        }
        return node.remark != null && node.remark.length() > 0 ? node.remark : node.name;
    }

    /**
     * The text sent with a share link: what is shared (the first name, and how many there are)
     * and, for a link with a password, the password.
     */
    public static String buildShareText(Context context, String password, String shareName, int fileCount, int cateType, int type) {
        String text = fileCount > 1
                ? context.getString(R.string.share_text_many, shareName, fileCount)
                : context.getString(R.string.share_text, shareName);
        if (password != null && password.length() > 0) {
            text += context.getString(R.string.share_pwd, password);
        }
        return text;
    }

    /** Opens the SMS app with text to send; false when no SMS app takes it. */
    public static boolean shareBySms(String text, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", text);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    /** Lets the person pick an app to send text with. */
    public static void shareToOtherApps(String text, Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, context.getString(R.string.share));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    private static Toast notice;

    /**
     * A notice: the icon id beside the title and the content, the text strid below them, on the
     * colour colorid.
     */
    public static RelativeLayout createNoticeView(Context context, String title, String content, int id, int strid, int colorid) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setBackgroundColor(context.getResources().getColor(colorid));
        TextView text = new TextView(context);
        text.setCompoundDrawablesWithIntrinsicBounds(id, 0, 0, 0);
        text.setText(title + "\n" + content + "\n" + context.getString(strid));
        layout.addView(text);
        return layout;
    }

    /** Shows a notice made by createNoticeView, in place of the one shown before. */
    public static void showNotice(RelativeLayout layout, Context context) {
        cancelNotice(layout, context);
        notice = new Toast(context.getApplicationContext());
        notice.setView(layout);
        notice.setDuration(Toast.LENGTH_LONG);
        notice.show();
    }

    public static void cancelNotice(RelativeLayout layout, Context context) {
        if (notice != null) {
            notice.cancel();
            notice = null;
        }
    }

    /** The number as plain digits, e.g. 512 gives "512". */
    public static String formatNumber(long number) {
        return String.valueOf(number);
    }

    /** True for a picture, by the path's extension. */
    public static boolean isImageFile(String path) {
        return path != null && FileTypeUtils.getCategory(path) == FileTypeUtils.CATEGORY_IMAGE;
    }

    /** Seconds as "h:mm:ss", or "calculating" while nothing is known (0 or less). */
    public static String formatRemainingTime(int seconds, Context context) {
        if (seconds <= 0) {
            return context.getString(R.string.remaining_time_cal);
        }
        return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The picture an ImageView shows, or null when it shows none. */
    public static android.graphics.Bitmap getBitmap(android.widget.ImageView view) {
        android.graphics.drawable.Drawable d = view == null ? null : view.getDrawable();
        return d instanceof android.graphics.drawable.BitmapDrawable
                ? ((android.graphics.drawable.BitmapDrawable) d).getBitmap() : null;
    }

    /** The bytes a transfer row moved so far. */
    public static String getSizeText(Context context, com.qihoo.yunpan.phone.helper.adapter.JobItem item) {
        return formatSize(item.size * Math.max(0, Math.min(100, item.percent)) / 100);
    }

    public static void setViewsVisibility(int visibility, View... views) {
        for (View v : views) {
            if (v != null && v.getVisibility() != visibility) {
                v.setVisibility(visibility);
            }
        }
    }

    /** Tells whose log a mailed log is: the app's version, the phone's model and its device id. */
    public static String getLogTag() {
        return com.qihoo.yunpan.AppConfig.versionName + "/" + android.os.Build.MODEL + "/" + com.qihoo.yunpan.AppConfig.deviceId;
    }

    /**
     * Lets the person mail a log with their mail app: to recipient and the comma-separated
     * addresses, the log's text (when the file exists) as the body.
     */
    public static void sendEmail(String subject, String addresses, String recipient, java.io.File log, Context context) {
        java.util.ArrayList<String> to = new java.util.ArrayList<String>();
        for (String a : (recipient + "," + addresses).split(",")) {
            if (a.trim().length() > 0) {
                to.add(a.trim());
            }
        }
        String body = "";
        try {
            if (log != null && log.isFile()) {
                body = readText(new java.io.FileInputStream(log), "UTF-8", true);
            }
        } catch (IOException e) {
            body = e.toString();
        }
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("message/rfc822")
                .putExtra(Intent.EXTRA_EMAIL, to.toArray(new String[to.size()]))
                .putExtra(Intent.EXTRA_SUBJECT, subject)
                .putExtra(Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(intent, subject));
    }

    /** What the view shows now, as a bitmap of its size (null before it is laid out). */
    public static android.graphics.Bitmap captureBitmap(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                android.graphics.Bitmap.Config.ARGB_8888);
        view.draw(new android.graphics.Canvas(bitmap));
        return bitmap;
    }

    /** The favorites' saved texts among nodes, in their order, as the list the text share takes. */
    public static java.util.ArrayList<com.qihoo.yunpan.core.beans.CategoryItem> toCategoryItems(List<FileNode> nodes) {
        java.util.ArrayList<com.qihoo.yunpan.core.beans.CategoryItem> items = new java.util.ArrayList<com.qihoo.yunpan.core.beans.CategoryItem>();
        for (FileNode node : nodes) {
            if (node instanceof com.qihoo.yunpan.core.beans.CategoryItem) {
                items.add((com.qihoo.yunpan.core.beans.CategoryItem) node);
            }
        }
        return items;
    }
}
