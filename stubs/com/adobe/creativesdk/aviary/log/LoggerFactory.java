package com.adobe.creativesdk.aviary.log;

import android.util.Log;

/**
 * Stand-in for the Adobe image editor SDK's logger (not available here): writes to android.util.Log
 * under the given tag.
 */
public final class LoggerFactory {

    public static c a(String tag) {
        return new c(tag);
    }

    public static final class c {
        private final String tag;

        c(String tag) {
            this.tag = tag;
        }

        /** Verbose, with String.format arguments. */
        public void a(String format, Object... args) {
            Log.v(tag, String.format(format, args));
        }

        /** Info. */
        public void c(String message) {
            Log.i(tag, message);
        }

        /** Debug. */
        public void d(String message) {
            Log.d(tag, message);
        }

        /** Error. */
        public void e(String message) {
            Log.e(tag, message);
        }
    }
}
