// Stand-in for the Crashlytics crash service (not served by any reachable registry):
// keeps the keys and exceptions it is given and writes them to the log.
package com.crashlytics.android;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class Crashlytics {

    private static final String TAG = "Crashlytics";
    private static final Map<String, Object> keys = new LinkedHashMap<>();

    private Crashlytics() {
    }

    public static synchronized void setBool(String key, boolean value) {
        keys.put(key, value);
    }

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized void logException(Throwable throwable) {
        Log.e(TAG, "exception " + keys, throwable);
    }
}
