/*
 * Writes debug logs to up to three places: Android logcat, an optional RKCloudLogCallBack, and one
 * file per day under the app's external-storage data directory. The level methods v, d, i, w and e
 * put the calling method and line in front of each message. They then pass it to log(tag,
 * message), which builds a timestamped line and sends it through writeText to the synchronized
 * writeBytes. writeBytes opens the file on first use and switches to a new file when the day
 * changes or the file disappears, sharing the static stream, opened flag and write counter with
 * closeLogFile. setDebug(true) and setContext must both be called before any line reaches the
 * file.
 */
package com.calvodor.foundation.common.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.calvodor.sdkbase.interfaces.RKCloudLogCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.nio.channels.FileLock;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日志记录功能类
 */
public class RKCloudLog {
    private static final String TAG = RKCloudLog.class.getSimpleName();

    // 日志文件输出流
    private static FileOutputStream logStream = null;
    /**
     * True only between a successful open in writeBytes and the next closeLogFile; writeBytes
     * reads it to decide whether to build the path and open the file again.
     */
    private static boolean opened;
    /**
     * When false, every level method returns at once and writeBytes drops all bytes.
     */
    private static boolean debug = false;// 是否启用调试日志
    private static Context context;// 用于获取包名以确定日志目录
    /**
     * logFilePath and logDate are set together when a file opens, and writeBytes compares them on
     * each write to detect a deleted file or a new day.
     */
    private static String logFilePath;// 日志存储文件的路径
    private static String logDate;// 当前日志文件对应的日期
    // 写入次数
    private static int writeCount;

    /**
     * log(level, ...) calls this even when debug is off; the level methods call it only after
     * their debug check.
     */
    private static RKCloudLogCallBack callBack;

    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own instance, and Locale.US
     * keeps the digits ASCII whatever the device locale is.
     */
    private static ThreadLocal<DateFormat> timeFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
        }
    };

    /**
     * The day key serves both as the file name (yyyy-MM-dd.log) and as the value compared in
     * writeBytes to detect a new day.
     */
    private static ThreadLocal<DateFormat> dateFormat = new ThreadLocal<DateFormat>() {
        @Override
        protected DateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        }
    };

    static {
        writeCount = 0;
        opened = false;
    }

    public static void setRKCloudLogCallBack(RKCloudLogCallBack mCallBack) {
        callBack = mCallBack;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Until this is set, writeBytes returns without writing; only the package name is read from
     * it.
     */
    public static void setContext(Context mContext) {
        context = mContext;
    }

    /**
     * All five level methods follow this shape: return when debug is off, otherwise prepend
     * "method[line] : " from getCallerTag, write the line to the file, echo it to logcat and pass
     * it to the callback with the matching Log priority.
     */
    public static void v(String tag, String message) {
        if (!debug) {
            return;
        }

        message = getCallerTag() + " : " + message;
        log(tag, message);
        Log.v(tag, message);

        if (null != callBack) {
            callBack.onLog(Log.VERBOSE, tag, message);
        }
    }

    public static void d(String tag, String message) {
        if (!debug) {
            return;
        }

        message = getCallerTag() + " : " + message;
        log(tag, message);
        Log.d(tag, message);

        if (null != callBack) {
            callBack.onLog(Log.DEBUG, tag, message);
        }
    }


    public static void i(String tag, String message) {
        if (!debug) {
            return;
        }

        message = getCallerTag() + " : " + message;
        log(tag, message);
        Log.i(tag, message);

        if (null != callBack) {
            callBack.onLog(Log.INFO, tag, message);
        }

    }

    public static void e(String tag, String message) {


        if (!debug) {
            return;
        }

        message = getCallerTag() + " : " + message;
        log(tag, message);
        Log.e(tag, message);

        if (null != callBack) {
            callBack.onLog(Log.ERROR, tag, message);
        }
    }

    /**
     * The file receives the message followed by the stack trace text, the callback receives only
     * the prefixed message, and logcat prints the throwable itself.
     */
    public static void e(String tag, String message, Throwable tr) {
        if (!debug) {
            return;
        }

        message = getCallerTag() + " : " + message;
        log(tag, message + '\n' + getStackTraceString(tr));
        Log.e(tag, message, tr);

        if (null != callBack) {
            callBack.onLog(Log.ERROR, tag, message);
        }
    }

    /**
     * Returns "" when tr is null or when any throwable in its cause chain is an
     * UnknownHostException, for example an IOException caused by one; otherwise returns the full
     * printStackTrace text.
     */
    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        Throwable t = tr;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    public static void w(String tag, String message) {
        if (!debug) {
            return;
        }

        message = getCallerTag() + " : " + message;
        log(tag, message);
        Log.w(tag, message);

        if (null != callBack) {
            callBack.onLog(Log.WARN, tag, message);
        }
    }

    /**
     * Same as e with a throwable, but at WARN priority.
     */
    public static void w(String tag, String message, Throwable tr) {
        if (!debug) {
            return;
        }
        message = getCallerTag() + " : " + message;
        log(tag, message + '\n' + getStackTraceString(tr));
        Log.w(tag, message, tr);

        if (null != callBack) {
            callBack.onLog(Log.WARN, tag, message);
        }
    }

    public static void log(int level, String tag, String message) {
        log(level, tag, message, null);
    }

    /**
     * Unlike the level methods, this adds no caller prefix and does not return early: the file
     * write is still gated inside writeBytes, logcat output needs debug, and the callback always
     * runs with the given level.
     */
    public static void log(int level, String tag, String message, Throwable tr) {
        if (tr != null) {
            // The trace is appended with no separator, so the file and the callback both see the
            // message followed directly by the trace text.
            message += getStackTraceString(tr);
        }
        writeText(String.format("[%s] (%s): %s\n", timeFormat.get().format(new Date()), tag, message));

        switch (level) {
            case Log.VERBOSE:
                if (debug) {
                    if (tr == null) {
                        Log.v(tag, message);
                    } else {
                        Log.v(tag, message, tr);
                    }
                }
                break;
            case Log.DEBUG:
                if (debug) {
                    if (tr == null) {
                        Log.d(tag, message);
                    } else {
                        Log.d(tag, message, tr);
                    }
                }
                break;
            case Log.INFO:
                if (debug) {
                    if (tr == null) {
                        Log.i(tag, message);
                    } else {
                        Log.i(tag, message, tr);
                    }
                }
                break;
            case Log.WARN:
                if (debug) {
                    if (tr == null) {
                        Log.w(tag, message);
                    } else {
                        Log.w(tag, message, tr);
                    }
                }
                break;
            case Log.ERROR:
                if (debug) {
                    if (tr == null) {
                        Log.e(tag, message);
                    } else {
                        Log.e(tag, message, tr);
                    }
                }
                break;
            // ASSERT and any unrecognized level fall back to logcat's debug priority.
            case Log.ASSERT:
            default:
                if (debug) {
                    if (tr == null) {
                        Log.d(tag, message);
                    } else {
                        Log.d(tag, message, tr);
                    }
                }
                break;
        }

        if (null != callBack) {
            callBack.onLog(level, tag, message);
        }
    }

    /**
     * 写入日志
     */
    public static void log(String tag, String message) {
        // Builds one line such as "[MM-dd HH:mm:ss.SSS] (Net): up" ending in a newline; this
        // method does not check debug, because writeBytes does.
        writeText(String.format("[%s] (%s): %s\n", timeFormat.get().format(new Date()), tag, message));
    }

    /**
     * 写入字符串
     */
    private static void writeText(final String text) {
        try {
            // Java always supports UTF-8, so the catch is not expected to run.
            byte[] bytes = text.getBytes("UTF-8");
            writeBytes(bytes);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入字节数组
     */
    private static synchronized void writeBytes(final byte[] bytes) {
        // The method is synchronized on the class, so only one thread at a time opens, switches or
        // writes through the shared stream; with debug off or no context, the bytes are dropped
        // silently.
        if (!debug) {
            return;
        }

        if (context == null) {
            return;
        }

        // Any exception during opening is swallowed and leaves logStream null, which the null
        // check below turns into a dropped message.
        if (!opened) {
            try {
                // 初始化log
                StringBuilder logBuilder = new StringBuilder();
                // The path is <external
                // storage>/Android/data/<package>/com.calvodor.foundation.sdk/log/.
                logBuilder.append(Environment.getExternalStorageDirectory().getAbsolutePath());
                logBuilder.append("/Android/data/");
                logBuilder.append(context.getPackageName());
                logBuilder.append("/com.calvodor.foundation.sdk/");
                logBuilder.append("log/");

                File logDir = new File(logBuilder.toString());
                if (debug) {
                    Log.i(TAG, "log dir path = " + logDir.getAbsolutePath());
                }

                // Old logs are pruned only when an existing directory is opened, that is on the
                // first write and after each switch to a new day.
                if (!logDir.exists()) {
                    if (!logDir.mkdirs()) {
                        // 没有文件夹，创建又失败
                        return;
                    }
                } else {
                    // 有文件夹就检查旧日志
                    deleteOldLogs(logDir);
                }

                String date = dateFormat.get().format(System.currentTimeMillis());
                // The empty %s leaves the name as just the date; deleteOldLogs builds its cutoff
                // name the same way, so the two formats must change together.
                File logFile = new File(String.format(Locale.US, "%s/%s%s.log", logDir.getAbsolutePath(), "", date));
                if (debug) {
                    Log.i(TAG, "log file path = " + logFile.getAbsolutePath());
                }

                // A file that already exists is reused, so a restart on the same day appends to
                // that day's file.
                if (!logFile.exists() && !logFile.createNewFile()) {
                    // 文件创建失败
                    return;
                }
                logFilePath = logFile.getAbsolutePath();
                logDate = date;
                logStream = new FileOutputStream(logFile, true);

                opened = true;

                if (debug) {
                    Log.i(TAG, "init sucess");
                }
            } catch (Exception exp) {
            }
        }

        // 文件输出流为空则退出
        if (logStream == null) {
            // Reaching this point with no stream means opening failed; the message is lost, and
            // the next call tries to open again.
            opened = false;
            return;
        }
        // 以当前时间为基准，检查日志文件是否存在或是否需要新建，否则直接写入
        String time = dateFormat.get().format(System.currentTimeMillis());
        // Checked on every write. For example, after midnight logDate no longer equals the new
        // day, so the stream is closed and the recursive call opens the new day's file, which sets
        // logDate and ends the recursion. A deleted file is recreated the same way.
        boolean isNeedNewFile = (!logDate.equals(time)) || !(new File(logFilePath).exists());
        if (isNeedNewFile) {
            // 重新写入
            closeLogFile();
            writeBytes(bytes);
            return;
        }

        // 写入文件锁
        FileLock lock = null;
        try {
            // 写入计数自增
            writeCount++;
            // 写入开始，上锁，阻塞
            lock = logStream.getChannel().lock();
            logStream.write(bytes);

            // 每写入5次则做刷新，将缓存中数据刷入磁盘
            if (writeCount % 5 == 0) {
                writeCount = 0;
                logStream.flush();
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            // 发生异常则关闭日志文件为下一次日志重建文件做准备
            closeLogFile();
        } finally {
            // 写入结束，释放文件锁
            if (lock != null) {
                try {
                    // Releasing in finally keeps a failed write from leaving the lock held.
                    lock.release();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * 删除旧日志
     */
    private static void deleteOldLogs(File logDir) {
        // listFiles returns null when the directory cannot be read, hence the null check.
        File[] files = logDir.listFiles();
        if (files != null && files.length > 0) {
            // 计算约束此时间的日志为旧日志，需要删除
            Calendar calendar = Calendar.getInstance();
            // The cutoff is today minus ten days, formatted like a log name. Files are compared by
            // name, ignoring case, not by modification time, so any regular file whose name sorts
            // at or before the cutoff is deleted, including the log from exactly ten days ago.
            calendar.add(Calendar.DAY_OF_MONTH, -10);
            String oldString = String.format("%s%s.log", "",
                    new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime()));
            for (File file : files) {
                // 文件，并且符合日志文件规则，时间在指定时间之前
                if (file.isFile() && file.getName().compareToIgnoreCase(oldString) <= 0) {
                    // The result of delete is ignored; a file that cannot be removed is tried
                    // again at the next open.
                    file.delete();
                }
            }
        }
    }

    /**
     * 关闭日志文件
     */
    private static void closeLogFile() {
        // Resets the shared state so that the next writeBytes goes through the open path; close
        // errors are ignored because the stream is discarded either way.
        opened = false;
        if (logStream != null) {
            try {
                logStream.close();
            } catch (IOException ignore) {
            }
        }
        logStream = null;
    }


    /**
     * Returns methodName[line] for the stack frame at fixed index 4. Because the frame it names
     * depends on call depth, it must be called directly from a level method.
     */
    private static String getCallerTag() {
        return Thread.currentThread().getStackTrace()[4].getMethodName()
                + "[" + Thread.currentThread().getStackTrace()[4].getLineNumber() + "]";
    }

}
