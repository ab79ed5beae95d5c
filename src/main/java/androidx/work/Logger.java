/*
 * One shared instance writes debug lines to the Android log; tagWithPrefix turns "Processor" into
 * "WM-Processor", and callers pass that prefixed tag.
 */
package androidx.work;

import android.util.Log;

/** Logs the work runners' messages under prefixed tags. */
public final class Logger {
    private static final Logger INSTANCE = new Logger();

    public static String tagWithPrefix(String tag) {
        return "WM-" + tag;
    }

    public static Logger get() {
        return INSTANCE;
    }

    /** Logs a debug message. */
    public void debug(String tag, String message) {
        Log.d(tag, message);
    }
}
