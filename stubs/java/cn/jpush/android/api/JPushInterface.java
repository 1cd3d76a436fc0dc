// Stand-in for the JPush Android SDK: no push service; records the alias the app sets.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    /** The alias from the last setAlias call, null before one. */
    public static String alias;

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
    }
}
