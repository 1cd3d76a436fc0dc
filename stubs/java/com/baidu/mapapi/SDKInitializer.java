// Stand-in for the Baidu map SDK: initialisation (nothing to set up for the plain map stand-in).
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
