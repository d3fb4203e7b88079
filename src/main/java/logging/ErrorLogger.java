/*
 * Writes a caught exception to the error log, under a fixed tag or under the caller's tag and
 * message.
 */
package logging;

import android.util.Log;

/**
 * Logs errors that the app catches and goes on from.
 */
public class ErrorLogger {
    public static void logError(Exception e) {
        Log.e("ErrorLogger", "caught", e);
    }

    public static void logError(String tag, String where, Exception e) {
        Log.e(tag, where, e);
    }
}
