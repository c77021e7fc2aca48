/*
 * Collects Android log output under a single tag and prefixes most messages with the calling
 * thread, file and line, found by walking the current stack. Callers share one instance through
 * getLogger. Each level method first compares the mutable static logLevel with its own
 * android.util.Log priority, so one assignment silences every lower level. e(Exception) skips the
 * caller lookup and passes the throwable to Log.e instead.
 */
package com.LansaLix.plugins.MLMsgPush.xmpp.manager;

import android.util.Log;

/**
 * 日志记录器，在方法名之前加上当前日志信息，方便日志输出。
 * 
 */
public class LogUtil {

    /**
     * 当前日志记录器
     */
    private static LogUtil logger = new LogUtil();

    /**
     * 获取日志记录器，（ 使用单例模式 ）
     * 
     * @return 日志记录器
     */
    public static LogUtil getLogger() {
        // The instance is built eagerly when the class initializes, so no locking is needed and
        // every caller gets the same object.
        return logger;
    }

    /**
     * 私有化LogUtil
     */
    private LogUtil() {}

    /**
     * 日志输出标识符
     */
    private static final String tag = "smessage";

    /**
     * 日志等级： 1.ALL 所有的日志全部打印 2.Verbose 2，Debug 3，Info 4，Warn 5，Error 6
     * MAX：没有日志输出
     */
    public static int logLevel = Log.VERBOSE;

    /**
     * 获取堆栈信息，返回当前的日志信息
     * 
     * @return 当前堆栈的日志信息
     */
    private String getFunctionName() {
        String functionName = null;
        // The array runs from the innermost frame outward, so the first frame that survives the
        // filters below is the code that called the log method.
        StackTraceElement[] sts = Thread.currentThread().getStackTrace();

        if (sts != null) {
            for (StackTraceElement st : sts) {
                // Native frames and Thread frames are skipped because they come from the stack
                // capture itself.
                if (st.isNativeMethod()) {
                    continue;
                }
                if (st.getClassName().equals(Thread.class.getName())) {
                    continue;
                }
                // Skipping this class's own frames drops both getFunctionName and the level
                // method, which leaves the real caller.
                if (st.getClassName().equals(this.getClass().getName())) {
                    continue;
                }
                functionName = "[ " + Thread.currentThread().getName() + ": "
                        + st.getFileName() + ":" + st.getLineNumber() + " ]";
                return functionName;
            }
        }
        return functionName;
    }

    /**
     * 输出debug的日志信息（如果存在）
     * 
     * @param msg
     *            消息主体
     */
    public void d(Object msg) {
        // A higher logLevel means fewer messages: with logLevel set to Log.WARN, d, i and v print
        // nothing, while w and e still print.
        if (logLevel <= Log.DEBUG) {
            String name = getFunctionName();
            // Concatenation writes "null" for a null msg, but the fallback used when no caller
            // frame is found calls msg.toString(), which throws on null.
            Log.d(tag, name != null ? name + " - " + msg : msg.toString());
        }
    }

    /**
     * 输出error的日志信息（如果存在）
     * 
     * @param msg
     *            消息主体
     */
    public void e(Object msg) {
        if (logLevel <= Log.ERROR) {
            String name = getFunctionName();
            Log.e(tag, name != null ? name + " - " + msg : msg.toString());
        }
    }
    
    /**
     * 输出error的日志信息（如果存在）
     * 
     * @param ex
     *            异常信息
     */
    public void e(Exception ex) {
        if (logLevel <= Log.ERROR) {
            // This overload adds no caller prefix and always uses the fixed text "error", with the
            // exception's stack trace attached by Log.e.
            Log.e(tag, "error", ex);
        }
    }

    /**
     * 输出info的日志信息（如果存在）
     * 
     * @param msg
     *            消息主体
     */
    public void i(Object msg) {
        if (logLevel <= Log.INFO) {
            String name = getFunctionName();
            Log.i(tag, name != null ? name + " - " + msg : msg.toString());
        }

    }

    /**
     * 输出verbose的日志信息（如果存在）
     * 
     * @param msg
     *            消息主体
     */
    public void v(Object msg) {
        if (logLevel <= Log.VERBOSE) {
            String name = getFunctionName();
            Log.v(tag, name != null ? name + " - " + msg : msg.toString());
        }
    }

    /**
     * 输出warn的日志信息（如果存在）
     * 
     * @param msg
     *            消息主体
     */
    public void w(Object msg) {
        if (logLevel <= Log.WARN) {
            String name = getFunctionName();
            Log.w(tag, name != null ? name + " - " + msg : msg.toString());
        }
    }
}
