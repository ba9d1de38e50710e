package com.selvobex.cropimage.AD.TouTiao;

import android.app.Activity;
import android.os.Bundle;

import com.selvobex.cropimage.AD.ADSDK;

/**
 * Stand-in for the ad SDK's splash ad page: no ad SDK is included here and no ad
 * is shown. It reports failure to ADSDK.mOnADResultListener and closes.
 */
public class TouTiaoSplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ADSDK.mOnADResultListener != null) {
            ADSDK.mOnADResultListener.result(false, "无广告SDK");
        }
        finish();
    }
}
