/*
 * init installs one instance as the process-wide default handler and keeps whichever handler was
 * there before. On a crash the write step runs first, and it swallows its own failures, so the
 * earlier handler is always called afterwards and normal crash handling goes on.
 */
package com.telrotia.hssdk.util.carsh;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to externalCacheDir/crash_info/yyyy-MM-dd/&lt;time&gt;.trace, where
 * CrashReportHelper picks it up on the next login, then hands it on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        // Keeps the application context when there is one, so the handler does not hold an
        // activity for the life of the process.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.previous = previous;
    }

    public static void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Returns early when a CrashHandler is already installed, so repeated init calls don't
        // chain the handler to itself and write each crash twice.
        if (current instanceof CrashHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context, current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // Any error while writing is swallowed, so the previous handler still runs.
        try {
            writeCrashFile(throwable);
        } catch (Exception ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    File writeCrashFile(Throwable throwable) throws Exception {
        Date now = new Date();
        // getExternalCacheDir returns null when external storage is unavailable; the exception
        // that follows is caught in uncaughtException.
        File dir = new File(new File(context.getExternalCacheDir().getAbsoluteFile(), "crash_info"),
                new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
        // Returns null when the dated folder is missing and can't be created, so no file is
        // written.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // Two crashes in the same second share one name, and the later one overwrites the earlier.
        File file = new File(dir, new SimpleDateFormat("yyyy-MM-dd HH-mm-ss", Locale.US).format(now) + ".trace");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            throwable.printStackTrace(writer);
        }
        return file;
    }
}
