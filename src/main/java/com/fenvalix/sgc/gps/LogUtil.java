/*
 * Wraps android.util.Log under the fixed tag GpsService, prefixing each message with the caller
 * object's runtime class name; a null message is dropped rather than logged, in every method.
 */
package com.fenvalix.sgc.gps;

import android.util.Log;

public class LogUtil {
        private static final String TAG = "GpsService";

        /**
         * Callers pass this: a call from NtripClient logs "com.fenvalix.sgc.gps.NtripClient -
         * msg", and a null object gives "[Unknown class name]  - msg" with two spaces. debug, info
         * and error follow the same rules at their own levels.
         */
        public static void verbose(Object klass, String msg) {
                if (msg == null) {
                        return;
                }
                if (klass == null) {
                        Log.v(TAG, "[Unknown class name]" + "  - " + msg);
                } else {
                        Log.v(TAG, klass.getClass().getName() + " - " + msg);
                }
        }

        /**
         * Uses the object's simple class name, or "Unknown", as the tag instead of GpsService, and
         * logs at error level with the throwable attached.
         */
        public static void exception(Object klass, String msg, Throwable e) {
                if (klass == null) {
                        exceptionWithTag("Unknown", msg, e);
                } else {
                        exceptionWithTag(klass.getClass().getSimpleName(), msg, e);
                }
        }

        public static void exceptionWithTag(String TAG, String msg, Throwable e) {
                // A null tag or message drops the whole entry, throwable included.
                if (TAG == null || msg == null) {
                        return;
                }
                Log.e(TAG, msg, e);
        }

        public static void debug(Object klass, String msg) {
                if (msg == null) {
                        return;
                }
                if (klass == null) {
                        Log.d(TAG, "[Unknown class name]" + "  - " + msg);
                } else {
                        Log.d(TAG, klass.getClass().getName() + " - " + msg);
                }
        }

        public static void info(Object klass, String msg) {
                if (msg == null) {
                        return;
                }
                if (klass == null) {
                        Log.i(TAG, "[Unknown class name]" + "  - " + msg);
                } else {
                        Log.i(TAG, klass.getClass().getName() + " - " + msg);
                }
        }

        public static void error(Object klass, String msg) {
                if (msg == null) {
                        return;
                }
                if (klass == null) {
                        Log.e(TAG, "[Unknown class name]" + "  - " + msg);
                } else {
                        Log.e(TAG, klass.getClass().getName() + " - " + msg);
                }
        }

}
