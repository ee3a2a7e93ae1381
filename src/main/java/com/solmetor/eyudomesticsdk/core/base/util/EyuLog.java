/*
 * Logging wrapper over android.util.Log, with every method gated on one compile-time flag.
 * Overloads write under the fixed TAG by default, prefix Object arguments with their class name,
 * or take a tag chosen by the caller.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import android.util.Log;

public class EyuLog {

    public static final String TAG = "eyu_test";

    /**
     * 可以全局控制是否打印log日志
     */
    private static final boolean isDebug = true;


    /**
     * isDebug is a constant set to true, so these checks always pass.
     */
    public static void i(String msg) {
        if (isDebug) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String msg) {
        if (isDebug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (isDebug) {
            Log.e(TAG, msg);
        }
    }

    public static void v(String msg) {
        if (isDebug) {
            Log.v(TAG, msg);
        }
    }

    /**
     * The object must not be null, since getClass() and toString() are called on it. The output
     * reads as the class name, a colon, then toString().
     */
    public static void i(Object object) {
        if (isDebug) {
            Log.i(TAG, object.getClass().getName() + ":" + object.toString());
        }
    }

    public static void d(Object object) {
        if (isDebug) {
            Log.d(TAG, object.getClass().getName() + ":" + object.toString());
        }
    }

    public static void e(Object object) {
        if (isDebug) {
            Log.e(TAG, object.getClass().getName() + ":" + object.toString());
        }
    }

    public static void v(Object object) {
        if (isDebug) {
            Log.v(TAG, object.getClass().getName() + ":" + object.toString());
        }
    }

    public static void i(String tag, String msg) {
        if (isDebug) {
            Log.i(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        if (isDebug) {
            Log.v(tag, msg);
        }
    }

    /**
     * A null exception is ignored. Otherwise the message and the full stack trace are written as
     * two separate error lines under TAG.
     */
    public static void error(Exception e) {
        if (e != null) {

            e(e.getMessage());
            e(Log.getStackTraceString(e));
        }
    }

}
