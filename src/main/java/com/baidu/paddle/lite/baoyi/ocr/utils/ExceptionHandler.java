/*
 * init must run before any crash can be logged, since uncaughtException uses the context and
 * previous handler that init stores. The default handler is process-wide, so one instance serves
 * every thread.
 */
package com.baidu.paddle.lite.baoyi.ocr.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;

/**
 * Writes the stack trace of each uncaught exception to crash/ in the app's own files, then hands
 * the exception on to the handler that was there before.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static ExceptionHandler getNewInstance() {
        return new ExceptionHandler();
    }

    public void init(Context context) {
        // The application context lives as long as the process, so the handler does not hold on to
        // an activity that was passed in.
        this.context = context.getApplicationContext();
        // This must be read before the swap below; afterwards the default would be this handler
        // itself, and handing the exception on would loop.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        File dir = new File(this.context.getFilesDir(), "crash");
        dir.mkdirs();
        // Millisecond timestamps keep the files in time order and apart unless two crashes fall in
        // the same millisecond.
        File file = new File(dir, "crash-" + TimeUtil.getTime(System.currentTimeMillis(), "yyyyMMddHHmmssSSS") + ".txt");
        try (PrintWriter writer = new PrintWriter(file, "UTF-8")) {
            writer.println(thread.getName());
            throwable.printStackTrace(writer);
        } catch (Exception e) {
            Log.e("ocrlog", "crash log: " + e.getMessage());
        }
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, throwable);
        }
    }
}
