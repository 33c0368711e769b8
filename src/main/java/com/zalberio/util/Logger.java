/*
 * Prints each message to standard error after its level name, as in "WARN: text"; a Throwable is
 * logged by its toString alone, without a stack trace.
 */
package com.zalberio.util;

/**
 * Writes log messages to the standard error stream.
 */
public class Logger
{
    public static final int LOG_LEVEL_ERROR = 0;
    public static final int LOG_LEVEL_WARN = 1;
    public static final int LOG_LEVEL_DEBUG = 2;

    private static final String[] levelNames = {"ERROR", "WARN", "DEBUG"};

    public static void log(String message, int level)
    {
        System.err.println(levelNames[level] + ": " + message);
    }

    public static void log(Throwable throwable, int level)
    {
        log(throwable.toString(), level);
    }
}
