package com.calvatra.Glog;

/**
 * Static entry points to the native logger. Level values rise with severity, from 0 to 8.
 */
public class logger
{

    /**
     * The native side receives these raw ints, so the values must keep their numbers.
     */
    public static final int GLOG_UNKNOWN = 0;
    public static final int GLOG_DEFAULT = 1;
    public static final int GLOG_DEBUG = 2;
    public static final int GLOG_VERBOSE = 3;
    public static final int GLOG_INFO = 4;
    public static final int GLOG_WARN = 5;
    public static final int GLOG_ERROR = 6;
    public static final int GLOG_FATAL = 7;
    public static final int GLOG_SILENT = 8;

    static {
        // Loads the shared "comm" library so the native methods below can bind. The other wrapper
        // classes load the same library.
        System.loadLibrary("comm");
    }

    /**
     * Load logger configuration (log settings)
     */
    static public native void LoadConfiguration();

    /**
     * Set the current log level threshold of the module
     * @param level The log level
     * @param module The module
     */
    static public native void SetLogLevelForModule(int level, String module);

    /**
     * Add a line in the log
     * @param level log level (DEBUG, INFO, ...)
     * @param module src module name
     * @param message to be added in log
     */
    static public native void Log(int level, String module, String message);
}
