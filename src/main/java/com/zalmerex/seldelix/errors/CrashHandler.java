package com.zalmerex.seldelix.errors;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    // The handler in place before this one was installed; read at crash time, the default handler
    // would be this one itself.
    private final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The crash is logged first and then passed on so normal termination still happens.
        ExceptionLogger.logException(throwable);
        defaultHandler.uncaughtException(thread, throwable);
    }
}
