package fr.allano.bwifi.utils;

import android.util.Log;

/**
 * Traces of the application, written to the Android log only in debug mode.
 */
public class LogApi {

    /**
     * Set from BuildConfig.DEBUG when the application starts.
     */
    public static boolean DEBUG_MODE = false;

    public static void i(String tag, String msg) {
        if (DEBUG_MODE) {
            Log.i(tag, msg);
        }
    }
}
