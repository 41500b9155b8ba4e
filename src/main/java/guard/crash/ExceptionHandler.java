package guard.crash;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it on to the handler that was in place before, so the
 * usual crash handling still runs.
 */
public final class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous;

    private ExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    /**
     * Installs the handler once per process; later screens find it already in place.
     */
    public static void process(Activity activity) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof ExceptionHandler) return;
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(current));
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        Log.e("ExceptionHandler", "Uncaught exception in thread " + thread.getName(), throwable);
        if (previous != null) previous.uncaughtException(thread, throwable);
    }
}
