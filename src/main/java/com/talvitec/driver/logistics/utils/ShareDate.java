/*
 * Reads and writes string, boolean and int values in the app-private "config" SharedPreferences
 * file through static synchronized helpers. Each call opens the file from the given Context and
 * does one get, or one put followed by a commit. It then clears the static pref and editor fields,
 * so no handle is kept between calls. Failures are swallowed: setters silently drop the write and
 * getters return a fallback.
 */
package com.talvitec.driver.logistics.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ShareDate {
    private static SharedPreferences.Editor editor;
    private static SharedPreferences pref;

    /**
     * Uses commit rather than apply, so the write completes on the calling thread before the
     * method returns.
     */
    public static synchronized void setShare(Context context, String key, String value) {
        try {
            if (pref == null) {
                pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            }
            editor = pref.edit();
            editor.putString(key, value);
            editor.commit();
            editor = null;
            pref = null;
        } catch (Exception e) {
        }
    }

    public static synchronized void setShareBoolean(Context context, String key, boolean value) {
        try {
            if (pref == null) {
                pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            }
            editor = pref.edit();
            editor.putBoolean(key, value);
            editor.commit();
            editor = null;
            pref = null;
        } catch (Exception e) {
        }
    }

    /**
     * Returns false both when the key is absent and when reading fails.
     */
    public static synchronized boolean getShareBoolean(Context context, String key) {
        boolean result = false;
        try {
            if (pref == null) {
                pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            }
            result = pref.getBoolean(key, false);
            pref = null;
        } catch (Exception e) {
        }
        return result;
    }

    public static synchronized String getShare(Context context, String key, String default_value) {
        // Starts as the empty string, not default_value, so if reading throws the caller gets ""
        // whatever default it passed.
        String result = "";
        try {
            if (pref == null) {
                pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            }
            result = pref.getString(key, default_value);
            pref = null;
        } catch (Exception e) {
        }
        return result;
    }

    public static synchronized void setShareInt(Context context, String key, int value) {
        try {
            if (pref == null) {
                pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            }
            editor = pref.edit();
            editor.putInt(key, value);
            editor.commit();
            editor = null;
            pref = null;
        } catch (Exception e) {
        }
    }

    public static synchronized int getShareInt(Context context, String key, int default_value) {
        // Seeded with default_value so a failed read still returns the caller's default.
        int result = default_value;
        try {
            if (pref == null) {
                pref = context.getSharedPreferences("config", Context.MODE_PRIVATE);
            }
            result = pref.getInt(key, default_value);
            pref = null;
        } catch (Exception e) {
        }
        return result;
    }
}
