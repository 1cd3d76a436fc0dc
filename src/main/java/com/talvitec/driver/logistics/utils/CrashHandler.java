package com.talvitec.driver.logistics.utils;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default handler for uncaught exceptions: hands the stack trace text and then the restart to the
 * UncaughtException given to init.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler crashHandler = new CrashHandler();
    private UncaughtException uncaughtException;

    public static CrashHandler getInstance() {
        return crashHandler;
    }

    public void init(UncaughtException uncaughtException) {
        this.uncaughtException = uncaughtException;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        String msg = writer.toString();
        Log.e("CrashHandler", msg);
        uncaughtException.handleException(msg);
        uncaughtException.uncaughtException();
    }
}
