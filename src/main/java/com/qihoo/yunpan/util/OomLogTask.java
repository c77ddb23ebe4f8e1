/*
 * Appends the stack trace of an OutOfMemoryError to log.txt in AppConfig.LOG_DIR from a Runnable,
 * and writes only when FileLogger.checkLogFileSize() returns true. Each entry starts with a
 * bracketed timestamp from TimeUtils.getNow() and the local IPv4 address from FileLogger, ends
 * that header with CRLF, then prints the trace. The streams opened for it are closed in finally.
 */
package com.qihoo.yunpan.util;

import com.qihoo.yunpan.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

/**
 * 处理Oom日志的异步任务
 *
 */
final class OomLogTask implements Runnable {
    private final OutOfMemoryError error;

    OomLogTask(final OutOfMemoryError oome) {
        this.error = oome;
    }

    @Override
    public final void run() {
        FileOutputStream out = null;
        PrintStream ps = null;
        try {
            // 检查文件大小
            if (FileLogger.checkLogFileSize()) {
                File file = new File(AppConfig.LOG_DIR + "log.txt");
                // Passing append=true adds to the existing file instead of truncating it, so
                // earlier entries survive.
                out = new FileOutputStream(file, true);
                ps = new PrintStream(out);
                ps.append("[" + TimeUtils.getNow() + "]  machine_ipv4=" + FileLogger.getLocalIp() + "\r\n");
                error.printStackTrace(ps);
            }
        } catch (OutOfMemoryError oome) {
            // A further OutOfMemoryError while writing is caught here, so the task ends without
            // throwing from run.
            oome.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ps != null) {
                    ps.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
