/*
 * Every public logging method funnels into write with a level, a tag, a message, an optional
 * throwable and a toFile flag. write sends the line to logcat, the in-memory list and the log
 * file, each gated by its own switch. Timers are a separate map from name to start time, read and
 * cleared through elapsedTime and stopTimer.
 */
package com.qihoo.yunpan.core.util;

import android.util.Log;

import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.beans.Triple;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * The app's log. Lines go to logcat; while memoryLogEnabled they are also kept in memoryLog (the
 * debug log screen shows them), and while fileLogEnabled the lines of tags that end in "f" (and those
 * logged with toFile) are appended to AppConfig.logcatFile. Named timers measure durations.
 */
public final class Logger {
    /**
     * Each entry holds tag, text and the millisecond time of logging; write adds under a lock on
     * the list itself, and nothing here ever removes an entry, so the list grows for as long as
     * memoryLogEnabled stays true.
     */
    public static final ArrayList<Triple<String, String, Long>> memoryLog = new ArrayList<Triple<String, String, Long>>();
    public static boolean memoryLogEnabled = false;
    public static boolean fileLogEnabled = false;
    private static final HashMap<String, Long> timers = new HashMap<String, Long>();
    /**
     * SimpleDateFormat is not thread-safe, so it is used only inside the lock on Logger.class in
     * write.
     */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);

    private Logger() {
    }

    /** Creates the log folder, so that file logging can start. */
    public static void init() {
        AppConfig.logDir.mkdirs();
    }

    /**
     * Enabling also runs init, so the log folder exists before the first line is appended.
     */
    public static void setFileLogEnabled(boolean enabled) {
        fileLogEnabled = enabled;
        if (enabled) {
            init();
        }
    }

    /**
     * A null msg becomes the text "null". The tag is recorded in LogTags before any switch is
     * checked, so it appears even when every output is off.
     */
    private static void write(int level, String tag, String msg, Throwable e, boolean toFile) {
        String text = String.valueOf(msg);
        LogTags.all.add(String.valueOf(tag));
        if (AppConfig.LOG_ENABLED) {
            if (e == null) {
                Log.println(level, tag, text);
            } else {
                Log.println(level, tag, text + '\n' + Log.getStackTraceString(e));
            }
        }
        if (memoryLogEnabled) {
            synchronized (memoryLog) {
                memoryLog.add(new Triple<String, String, Long>(tag, text, System.currentTimeMillis()));
            }
        }
        // With file logging on, a tag such as "syncf" is written on its own, while any other tag
        // needs toFile; a null tag only reaches the file when toFile is true.
        if (fileLogEnabled && (toFile || (tag != null && tag.endsWith("f")))) {
            // Serialising appends keeps lines from different threads from interleaving in the
            // file.
            synchronized (Logger.class) {
                try {
                    // The file is opened in append mode and closed again for every line; an
                    // IOException is dropped, so logging never throws to the caller.
                    PrintWriter out = new PrintWriter(new FileWriter(AppConfig.logcatFile, true));
                    try {
                        out.println(TIME.format(new Date()) + ' ' + tag + ": " + text);
                        if (e != null) {
                            e.printStackTrace(out);
                        }
                    } finally {
                        out.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null, false);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null, false);
    }

    public static void debug(String tag, String msg, boolean toFile) {
        write(Log.DEBUG, tag, msg, null, toFile);
    }

    public static void debug(String tag, String msg, Throwable e) {
        write(Log.DEBUG, tag, msg, e, false);
    }

    public static void debug(String tag, String msg, Throwable e, boolean toFile) {
        write(Log.DEBUG, tag, msg, e, toFile);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg, null, false);
    }

    public static void info(String tag, String msg, boolean toFile) {
        write(Log.INFO, tag, msg, null, toFile);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg, null, false);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg, null, false);
    }

    public static void error(String tag, String msg, Throwable e) {
        write(Log.ERROR, tag, msg, e, false);
    }

    public static void log(String tag, String msg) {
        write(Log.INFO, tag, msg, null, false);
    }

    /** A line that always goes to the file log too (user actions, network changes). */
    public static void record(String tag, String msg) {
        write(Log.INFO, tag, msg, null, true);
    }

    /**
     * Same as record: an info line that also goes to the file log when it is on.
     */
    public static void trace(String tag, String msg) {
        write(Log.INFO, tag, msg, null, true);
    }

    public static void track(String tag, String msg) {
        write(Log.INFO, tag, msg, null, true);
    }

    public static void startTimer(String name) {
        synchronized (timers) {
            timers.put(name, System.currentTimeMillis());
        }
    }

    public static void beginTiming(String name) {
        startTimer(name);
    }

    public static long endTiming(String name) {
        return stopTimer(name);
    }

    /** Milliseconds since startTimer(name), or -1 if it never started. */
    public static long elapsedTime(String name) {
        synchronized (timers) {
            Long start = timers.get(name);
            // A timer started at 1000 and read at 1250 gives 250; the timer keeps running until
            // stopTimer removes it.
            return start == null ? -1 : System.currentTimeMillis() - start;
        }
    }

    /** Like elapsedTime, and forgets the timer. */
    public static long stopTimer(String name) {
        // The read and the removal take the lock separately; an unknown name gives -1, and
        // removing it has no effect.
        long elapsed = elapsedTime(name);
        synchronized (timers) {
            timers.remove(name);
        }
        return elapsed;
    }
}
