/*
 * Installs a single process-wide handler for uncaught exceptions. It logs the throwable to logcat,
 * writes its stack trace to a file, and then passes it on to the handler that was the default
 * before init. Nothing is caught until init runs.
 */
package com.garletix.lianfirecontrol;

import android.content.Context;
import android.util.Log;

import com.garletix.lianfirecontrol.bean.ConstData;
import com.garletix.lianfirecontrol.utils.TimeUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * 全局异常处理：记录崩溃日志（logcat 和 ConstData.LOG_LOCATION 下的文件），再交给原来的默认处理器
 */
public class AppExHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "AppExHandler";
    private static final AppExHandler mInstance = new AppExHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private AppExHandler() {
    }

    public static AppExHandler getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        // App.onCreate may run more than once in one process (tests); never chain to itself.
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            // Kept so the earlier handler's crash handling still runs after the log is written.
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        saveCrashLog(ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Throwable ex) {
        String time = TimeUtils.getCurrentTime(ConstData.TIME_FORMAT_YYYYMMDDHHMMSS);
        File dir = new File(ConstData.LOG_LOCATION);
        try {
            dir.mkdirs();
            // The file name comes from the time string, so two crashes with the same string write
            // one file, the later replacing the earlier as FileWriter does not append.
            PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, "crash_" + time + ".log")));
            ex.printStackTrace(writer);
            writer.close();
        } catch (Exception e) {
            Log.e(TAG, "crash log not saved", e);
        }
    }
}
