package com.selvobex.cropimage.AD.TouTiao;

import android.content.Context;

/**
 * Stand-in for the ad SDK's setup holder: no ad SDK is included in this build, so init only
 * keeps the app id.
 */
public class TTAdManagerHolder {
    private static String appId;

    public static void init(Context context, String appId) {
        TTAdManagerHolder.appId = appId;
    }
}
