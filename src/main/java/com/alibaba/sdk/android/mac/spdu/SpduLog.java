/*
 * Static wrapper over android.util.Log whose output is switched by one process-wide flag. Every
 * method except debugAlways does nothing while the flag is off, and every log call skips a null
 * tag or message. Each line starts with the calling thread's id and the caller's file, line and
 * method, found through getCallerInfo.
 */
package com.alibaba.sdk.android.mac.spdu;

import android.util.Log;

public class SpduLog
{
    private static boolean debugEnabled = false;
    private static long startNanos = 0;
    /**
     * Cached stack index of the logging method's frame; stays -1 until the first lookup.
     */
    private static int callerDepth = -1;
    
    /**
     * Returns 0 while disabled and the current nanoTime otherwise, which is the start value
     * infoWithElapsed expects.
     */
    public static long getTimestamp() {
        long ts = 0;
        
        if(debugEnabled) {
            ts = System.nanoTime();
        }
        return ts;
    }
    
    /**
     * Prints to standard error only while enabled; this output does not go through Log.
     */
    public static void logException(Exception ex){
        if(debugEnabled) {
            ex.printStackTrace();
        }
    }
    
    
    public static void debug(String tag, String msg) {
        if(debugEnabled) {
            long tid = Thread.currentThread().getId();
            
            if(tag != null && msg != null) {
                Log.d(tag, tid + " - " + getCallerInfo() + " - " + msg);
            }
        }
    }

    /**
     * Logs even while disabled and still goes through getCallerInfo.
     */
    public static void debugAlways(String tag, String msg) {
            long tid = Thread.currentThread().getId();
            if(tag != null && msg != null) {
                Log.d(tag, tid + " - " + getCallerInfo() + " - " + msg);
            }
    }
    
    /**
     * Appends whole elapsed milliseconds using integer division: a start 2,500,000 ns earlier
     * prints 2.
     */
    public static void infoWithElapsed(String tag, String msg, long nanos) {
        if(debugEnabled) {
            long tid = Thread.currentThread().getId();
            if(tag != null && msg != null) {
                Log.i(tag, tid + " - " + getCallerInfo() + " - " + msg
                        + ((System.nanoTime() - nanos) / 1000000));
            }
        }
    }
    
    public static void setEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
    
    public static void error(String tag, String msg) {
        if(debugEnabled) {
            long tid = Thread.currentThread().getId();
            if(tag != null && msg != null) {
                Log.e(tag, tid + " - " + getCallerInfo() + " - " + msg);
            }
        }
    }
    
    
    public static boolean isEnabled() {
        return debugEnabled;
    }
    
    
    /**
     * The depth is found once by locating this method's own frame, then cached; the frame above
     * the logging method that called it is the caller reported.
     */
    private static String getCallerInfo() {
        if(callerDepth == -1) {
            StackTraceElement stack[] = Thread.currentThread().getStackTrace();
            int depth = 0;
            for(StackTraceElement e : stack) {
                if(e.getMethodName().equals("getCallerInfo")) {
                    callerDepth = depth + 1;
                    break;
                }
                depth++;
            }
        }
        // For example, if getCallerInfo is found at index 2, callerDepth becomes 3, the logging
        // method, and index 4 is that method's caller. The cached depth is only right when
        // getCallerInfo is called directly from one of these logging methods, as every call shown
        // here is.
        StackTraceElement frame = Thread.currentThread().getStackTrace()[callerDepth + 1];
        return frame.getFileName() + ":" + frame.getLineNumber() + " - [" + frame.getMethodName() + "]";
    }
    
    public static void info(String tag, String msg) {
        if(debugEnabled) {
            long tid = Thread.currentThread().getId();
            if(tag != null && msg != null) {
                Log.i(tag, tid + " - " + getCallerInfo() + " - " + msg);
            }
        }
    }
    
    public static void verbose(String tag, String msg) {
        if(debugEnabled) {
            long tid = Thread.currentThread().getId();
            if(tag != null && msg != null) {
                Log.v(tag, tid + " - " + getCallerInfo() + " - " + msg);
            }
        }
    }
    
    
    public static void warn(String tag, String msg) {
        if(debugEnabled) {
            long tid = Thread.currentThread().getId();
            if(tag != null && msg != null) {
                Log.w(tag, tid + " - " + getCallerInfo() + " - " + msg);
            }
        }
    }
}
