package com.zalmerex.seldelix.errors;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The default handler is read at crash time; the crash is logged first and then passed on
        // so normal termination still happens.
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        ExceptionLogger.logException(throwable);
        defaultHandler.uncaughtException(thread, throwable);
    }
}
