/*
 * Holds process-wide static switches: debug, trace and network are on and the log level is none,
 * unless changed at runtime.
 */
package com.almefen.settings;

public final class AppSettings 
{
    public static boolean debugEnabled = true;
    public static boolean traceEnabled = true;
    public static boolean netEnabled = true;
    public static LogLevel logLevel = LogLevel.none;
}
