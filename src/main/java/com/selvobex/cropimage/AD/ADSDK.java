/*
 * Fetches a remote JSON ad configuration, stores it in the "DataUtil_1" SharedPreferences, and
 * then decides whether to start a splash or reward-video ad activity. showAD downloads the file,
 * parses it with Gson and writes every value through the static setters. It then checks
 * uploadVersion and the debug flag and finally calls adMethod, which reads the ad type back from
 * preferences to pick an activity. The getters fall back to the public static defaults declared at
 * the top when no value is stored. Callers learn the outcome only through OnADFinishListener;
 * mIsGDT and the static mOnADResultListener are shared state that outlive a single request.
 */
package com.selvobex.cropimage.AD;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selvobex.cropimage.AD.Bean.XyNoticBean;
import com.selvobex.cropimage.AD.TouTiao.TTAdManagerHolder;
import com.selvobex.cropimage.AD.TouTiao.TouTiaoRewardVideoActivity;
import com.selvobex.cropimage.AD.TouTiao.TouTiaoSplashActivity;
import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Utils.DebugUtli;
import com.selvobex.cropimage.Utils.LogUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import okhttp3.Call;

/**
 * ad show sdk
 */
public class ADSDK {
    //工程的项目名
    public static String appFlag = "cropimage";
    //广告平台应用ID
    public static String T_APPID = "YOUR_TT_APP_ID";
    public static String G_APPID = "YOUR_GDT_APP_ID";
    //toutiao ad id
    public static String T_SPLASH_ID = "YOUR_TT_SPLASH_ID";
    /**
     * These defaults are only what the matching getters return until showAD stores a value under
     * the same key; changing them has no effect once a remote value has been saved.
     */
    public static String T_REWARD_VIDEO_ID1 = "YOUR_TT_REWARD_VIDEO_ID1";
    public static String T_REWARD_VIDEO_ID2 = "YOUR_TT_REWARD_VIDEO_ID2";
    public static String T_REWARD_VIDEO_ID3 = "YOUR_TT_REWARD_VIDEO_ID3";
    public static String T_REWARD_VIDEO_ID4 = "YOUR_TT_REWARD_VIDEO_ID4";
    public static String T_REWARD_VIDEO_ID5 = "YOUR_TT_REWARD_VIDEO_ID5";
    //GDT ad id
    public static String G_SPLASH_ID = "YOUR_GDT_SPLASH_ID";
    public static String G_REWARD_VIDEO_ID1 = "YOUR_GDT_REWARD_VIDEO_ID1";
    public static String G_REWARD_VIDEO_ID2 = "YOUR_GDT_REWARD_VIDEO_ID2";
    public static String G_REWARD_VIDEO_ID3 = "YOUR_GDT_REWARD_VIDEO_ID3";
    public static String G_REWARD_VIDEO_ID4 = "YOUR_GDT_REWARD_VIDEO_ID4";
    public static String G_REWARD_VIDEO_ID5 = "YOUR_GDT_REWARD_VIDEO_ID5";
    //广告类型
    private static final int ADTYPE_GDT = 0;
    /**
     * adMethod switches on these three values; ADTYPE_TT is also what getADType returns when no
     * type has been stored yet.
     */
    private static final int ADTYPE_TT = 1;
    private static final int ADTYPE_TTAndGDT = 2;
    //远程配置文件地址
    public static final String HOST = "https://www.ad-config.example/download";
    //当前检查的版本号
    public static String nowCheckVersion = "TT102";

    //激励是否播放广点通
    public static boolean mIsGDT = false;
    //广告回调
    public static OnADResultListener mOnADResultListener;
    /**
     * Log tag used by every LogUtil call in this class.
     */
    private static final String TAG = "ADSDK00";


    //暴露给外面用
    public interface OnADResultListener {
        /**
         * isSuccess and finalResponse are only logged by showADUnlessDebug; adMethod itself passes
         * false with a fixed message when it chooses no activity.
         */
        public void result(boolean isSuccess, String finalResponse);
    }

    /**
     * isShow is false on every early exit in showAD, and true once adMethod has answered through
     * its listener.
     */
    public interface OnADFinishListener {
        public void result(boolean isShow);
    }

    /**
     * An eager singleton, so getInstance never returns null and the mIntent field below is shared
     * by every caller.
     */
    private static final ADSDK ourInstance = new ADSDK();
    /**
     * Holds the activity intent chosen by the latest adMethod call; adMethod resets it first so an
     * intent from an earlier request is never started again.
     */
    private Intent mIntent;

    public static ADSDK getInstance() {
        return ourInstance;
    }

    private ADSDK() {
    }

    /**
     * 初始化广告sdk
     */
    public void init(Context context) {
        //头条初始化
        try {
            // The app ID comes from preferences and falls back to T_APPID, so a call after showAD
            // has saved the remote config uses the remote value. Any exception is printed and
            // swallowed, so a failed init never reaches the caller.
            TTAdManagerHolder.init(context, ADSDK.getT_APPID(CropImageApplication.getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The call returns at once; the result arrives later through onADFinishListener. Without a
     * network connection, the listener gets false straight away and nothing is downloaded.
     */
    public void showAD(final Context context, final boolean isSpash, final OnADFinishListener onADFinishListener) {
        if (isNetworkConnected(CropImageApplication.getContext())) {
            // The config is saved as a file named nt.xy in the app's private files directory and
            // then read back from there; the URL is HOST, then appFlag, then the fixed
            // noticText.txt name.
            String destFileDir = context.getFilesDir().getAbsolutePath();
            final String fileName = "nt.xy";
            String urlStr = HOST + "/" + ADSDK.appFlag + "/noticText.txt";
            LogUtil.d(TAG, "url:" + urlStr);
            OkHttpUtils.get()
                    .url(urlStr)
                    .build()
                    .execute(new FileCallBack(destFileDir, fileName) {
                        @Override
                        public void inProgress(float progress, long total) {

                        }

                        @Override
                        public void onError(Call call, Exception e) {
                            // A failed download reports false and skips the preference writes, so
                            // values saved by an earlier successful run stay in effect.
                            LogUtil.d(TAG, "远程文件不存在");
                            if (onADFinishListener != null) {
                                onADFinishListener.result(false);
                            }
                        }

                        @Override
                        public void onResponse(File file) {
                            if (file != null) {
                                // readFileToString returns null for a missing file, and Gson
                                // returns null for a null or empty string. For example, an empty
                                // download gives "", then noticBean null, so the request falls
                                // through to the else branch below.
                                String finalResponse = ADSDK.readFileToString(file);
                                LogUtil.d(TAG, "readFileToString:" + finalResponse);
                                Gson gson = new Gson();
                                XyNoticBean noticBean = gson.fromJson(finalResponse, XyNoticBean.class);
                                if (noticBean != null) {

                                    // Every value from the remote config is written to preferences
                                    // before showADUnlessDebug runs, because adMethod reads the ad
                                    // type back from preferences rather than from noticBean.
                                    ADSDK.setADType(CropImageApplication.getContext(), noticBean.getAdType());

                                    // SharedPreferences treats putString with a null value as a
                                    // removal, so a field missing from the JSON makes the getter
                                    // fall back to its static default.
                                    ADSDK.setT_APPID(CropImageApplication.getContext(), noticBean.getT_APPID());
                                    ADSDK.setT_SPLASH_ID(CropImageApplication.getContext(), noticBean.getT_SPLASH_ID());
                                    ADSDK.setT_REWARD_VIDEO_ID1(CropImageApplication.getContext(), noticBean.getT_REWARD_VIDEO_ID1());
                                    ADSDK.setT_REWARD_VIDEO_ID2(CropImageApplication.getContext(), noticBean.getT_REWARD_VIDEO_ID2());
                                    ADSDK.setT_REWARD_VIDEO_ID3(CropImageApplication.getContext(), noticBean.getT_REWARD_VIDEO_ID3());
                                    ADSDK.setT_REWARD_VIDEO_ID4(CropImageApplication.getContext(), noticBean.getT_REWARD_VIDEO_ID4());
                                    ADSDK.setT_REWARD_VIDEO_ID5(CropImageApplication.getContext(), noticBean.getT_REWARD_VIDEO_ID5());

                                    ADSDK.setG_APPID(CropImageApplication.getContext(), noticBean.getG_APPID());
                                    ADSDK.setG_SPLASH_ID(CropImageApplication.getContext(), noticBean.getG_SPLASH_ID());
                                    ADSDK.setG_REWARD_VIDEO_ID1(CropImageApplication.getContext(), noticBean.getG_REWARD_VIDEO_ID1());
                                    ADSDK.setG_REWARD_VIDEO_ID2(CropImageApplication.getContext(), noticBean.getG_REWARD_VIDEO_ID2());
                                    ADSDK.setG_REWARD_VIDEO_ID3(CropImageApplication.getContext(), noticBean.getG_REWARD_VIDEO_ID3());
                                    ADSDK.setG_REWARD_VIDEO_ID4(CropImageApplication.getContext(), noticBean.getG_REWARD_VIDEO_ID4());
                                    ADSDK.setG_REWARD_VIDEO_ID5(CropImageApplication.getContext(), noticBean.getG_REWARD_VIDEO_ID5());

                                    // uploadVersion decides the outcome. Empty or null means no
                                    // ad. A value containing nowCheckVersion means no ad and
                                    // mIsGDT true. Anything else goes on to showADUnlessDebug.
                                    String uploadVersion = noticBean.getUploadVersion();
                                    if (isSpash) {
                                        // For a splash request, the ad SDK is initialised again
                                        // here so it picks up the app ID just stored.
                                        ADSDK.this.init(CropImageApplication.getContext());
                                    }
                                    try {
                                        if (TextUtils.isEmpty(uploadVersion)) {
                                            if (onADFinishListener != null) {
                                                onADFinishListener.result(false);
                                            }
                                        } else if (uploadVersion.contains(ADSDK.nowCheckVersion)) {
                                            if (onADFinishListener != null) {
                                                onADFinishListener.result(false);
                                            }
                                            // A public static flag that stays set until a later
                                            // showAD reaches the else branch and clears it.
                                            ADSDK.mIsGDT = true;
                                        } else {
                                            ADSDK.mIsGDT = false;
                                            showADUnlessDebug(context, isSpash, onADFinishListener);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        if (onADFinishListener != null) {
                                            onADFinishListener.result(false);
                                        }
                                    }
                                    // Splash requests run init a second time after the dispatch.
                                    if (isSpash) {
                                        ADSDK.this.init(CropImageApplication.getContext());
                                    }
                                } else {
                                    // An unparseable or empty config still initialises the SDK
                                    // with whatever IDs are stored, then reports false.
                                    ADSDK.this.init(CropImageApplication.getContext());
                                    if (onADFinishListener != null) {
                                        onADFinishListener.result(false);
                                    }
                                }
                            } else {
                                ADSDK.this.init(CropImageApplication.getContext());
                                if (onADFinishListener != null) {
                                    onADFinishListener.result(false);
                                }
                            }
                        }
                    });
        } else {
            LogUtil.d(TAG, "网络不通");
            if (onADFinishListener != null) {
                onADFinishListener.result(false);
            }
        }
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it reports
     * whether the active network is available.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * 广告相关检测
     *
     * @param context
     * @param isSpash
     * @param onADFinishListener
     */
    private void showADUnlessDebug(final Context context, final boolean isSpash, final OnADFinishListener onADFinishListener) {
        // Debug builds, as judged by DebugUtli, never reach adMethod and report false.
        if (DebugUtli.isDebugVersion(CropImageApplication.getContext())) {
            LogUtil.d(TAG, "测试结果：调试版本，不展示广告");
            if (onADFinishListener != null) {
                onADFinishListener.result(false);
            }
        } else {
            adMethod(context, isSpash, new OnADResultListener() {
                @Override
                public void result(boolean isSuccess, String finalResponse) {
                    LogUtil.d(TAG, "测试结果：" + isSuccess + "：" + finalResponse);
                    if (onADFinishListener != null) {
                        // The finish listener gets true for any answer from adMethod, including
                        // the "no ad" answer; the success flag and message only go to the log.
                        onADFinishListener.result(true);
                    }
                }
            });
        }
    }


    private void adMethod(final Context context, final boolean isSpash, OnADResultListener onADResultListener) {
        // Stored in a public static field, replacing any listener from an earlier request, so code
        // outside this method can reach it. This method calls only its own parameter directly.
        ADSDK.mOnADResultListener = onADResultListener;
        mIntent = null;
        LogUtil.d(TAG, "AD类型ADSDK.adShowType:" + getADType(CropImageApplication.getContext()));
        // The type is read from preferences, normally the value showAD just saved. An unknown
        // number matches no case and leaves mIntent null.
        switch (getADType(CropImageApplication.getContext())) {
            // ADTYPE_GDT builds no intent, so it always ends in the no-ad path below.
            case ADTYPE_GDT:

                break;
            case ADTYPE_TT:
                if (isSpash) {
                    LogUtil.d(TAG, "AD类型：TT开屏");
                    mIntent = new Intent(context, TouTiaoSplashActivity.class);
                    // NEW_TASK is needed because the context may not be an Activity, and starting
                    // an activity from a non-Activity context requires this flag.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                } else {//奖励视频
                    mIntent = new Intent(context, TouTiaoRewardVideoActivity.class);
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                break;
            case ADTYPE_TTAndGDT:
                if (isSpash) {
                    // The splash flag defaults to true and is set to false on the first splash
                    // here; nothing in this class sets it back, so only that first splash request
                    // in TTAndGDT mode builds an intent.
                    if (getShowGDT(CropImageApplication.getContext())) {
                        setShowGDT(CropImageApplication.getContext(), false);
                        LogUtil.d(TAG, "AD类型：TT开屏");
                        mIntent = new Intent(context, TouTiaoSplashActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                } else {
                    // Reward requests follow the same pattern with their own flag. It defaults to
                    // true, the first TTAndGDT reward request clears it, and later ones get no
                    // intent.
                    if (getShowGDTReword(CropImageApplication.getContext())) {
                        setShowGDTReword(CropImageApplication.getContext(), false);
                        LogUtil.d(TAG, "AD类型：TT激励视频");
                        mIntent = new Intent(context, TouTiaoRewardVideoActivity.class);
                        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
                break;
        }
        // No ad activity was chosen (GDT has none here), so the request ends without an ad.
        if (mIntent == null) {
            onADResultListener.result(false, "无广告");
            return;
        }
        // Starting the activity ends this method's part; it does not itself call
        // onADResultListener on this path.
        context.startActivity(mIntent);
    }

    /**
     * 广点通激励视频播放个数
     *
     * @param context
     * @param gdtRewardNum
     */
    public static void setGDTRewardNum(Context context, int gdtRewardNum) {
        // Every setter writes to the single "DataUtil_1" preferences file with commit, which
        // writes synchronously, so a getter called right after sees the new value.
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putInt("setGDTRewardNum", gdtRewardNum).commit();
    }

    public static int getGDTRewardNum(Context context) {
        // Defaults to 1 when nothing has been stored.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getInt("setGDTRewardNum", 1);
    }

    /**
     * 头条激励视频播放个数
     *
     * @param context
     * @param ttRewardNum
     */
    public static void setTTRewardNum(Context context, int ttRewardNum) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putInt("setTTRewardNum", ttRewardNum).commit();
    }

    public static int getTTRewardNum(Context context) {
        // Defaults to 1 when nothing has been stored.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getInt("setTTRewardNum", 1);
    }

    /**
     * 是否展示广点通广告
     *
     * @param context
     * @param isShowGDT
     */
    public static void setShowGDT(Context context, boolean isShowGDT) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putBoolean("setShowGDT", isShowGDT).commit();
    }

    public static boolean getShowGDT(Context context) {
        // Defaults to true, so the first TTAndGDT splash request in adMethod passes this check.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getBoolean("setShowGDT", true);
    }

    /**
     * 激励视频是否展示广点通
     *
     * @param context
     * @param isShowGDTReword
     */
    public static void setShowGDTReword(Context context, boolean isShowGDTReword) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putBoolean("setShowGDTReword", isShowGDTReword).commit();
    }

    public static boolean getShowGDTReword(Context context) {
        // Defaults to true, so the first TTAndGDT reward request in adMethod passes this check.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getBoolean("setShowGDTReword", true);
    }

    public static void setT_APPID(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_APPID", value).commit();
    }

    public static String getT_APPID(Context context) {
        // Falls back to the static T_APPID, so init uses that default until a remote value is
        // stored.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_APPID", ADSDK.T_APPID);
    }

    public static void setT_SPLASH_ID(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_SPLASH_ID", value).commit();
    }

    public static String getT_SPLASH_ID(Context context) {
        // Each remaining ID getter follows the same rule: the stored remote value if present, else
        // its static field.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_SPLASH_ID", ADSDK.T_SPLASH_ID);
    }

    public static void setT_REWARD_VIDEO_ID1(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID1", value).commit();
    }

    public static String getT_REWARD_VIDEO_ID1(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID1", ADSDK.T_REWARD_VIDEO_ID1);
    }

    public static void setT_REWARD_VIDEO_ID2(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID2", value).commit();
    }

    public static String getT_REWARD_VIDEO_ID2(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID2", ADSDK.T_REWARD_VIDEO_ID2);
    }

    public static void setT_REWARD_VIDEO_ID3(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID3", value).commit();
    }

    public static String getT_REWARD_VIDEO_ID3(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID3", ADSDK.T_REWARD_VIDEO_ID3);
    }

    public static void setT_REWARD_VIDEO_ID4(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID4", value).commit();
    }

    public static String getT_REWARD_VIDEO_ID4(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID4", ADSDK.T_REWARD_VIDEO_ID4);
    }

    public static void setT_REWARD_VIDEO_ID5(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setT_REWARD_VIDEO_ID5", value).commit();
    }

    public static String getT_REWARD_VIDEO_ID5(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setT_REWARD_VIDEO_ID5", ADSDK.T_REWARD_VIDEO_ID5);
    }

    public static void setG_APPID(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_APPID", value).commit();
    }

    public static String getG_APPID(Context context) {
        // Falls back to the static G_APPID when nothing is stored.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_APPID", ADSDK.G_APPID);
    }

    public static void setG_SPLASH_ID(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_SPLASH_ID", value).commit();
    }

    public static String getG_SPLASH_ID(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_SPLASH_ID", ADSDK.G_SPLASH_ID);
    }

    public static void setG_REWARD_VIDEO_ID1(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID1", value).commit();
    }

    public static String getG_REWARD_VIDEO_ID1(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID1", ADSDK.G_REWARD_VIDEO_ID1);
    }

    public static void setG_REWARD_VIDEO_ID2(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID2", value).commit();
    }

    public static String getG_REWARD_VIDEO_ID2(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID2", ADSDK.G_REWARD_VIDEO_ID2);
    }

    public static void setG_REWARD_VIDEO_ID3(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID3", value).commit();
    }

    public static String getG_REWARD_VIDEO_ID3(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID3", ADSDK.G_REWARD_VIDEO_ID3);
    }

    public static void setG_REWARD_VIDEO_ID4(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID4", value).commit();
    }

    public static String getG_REWARD_VIDEO_ID4(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID4", ADSDK.G_REWARD_VIDEO_ID4);
    }

    public static void setG_REWARD_VIDEO_ID5(Context context, String value) {
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putString("setG_REWARD_VIDEO_ID5", value).commit();
    }

    public static String getG_REWARD_VIDEO_ID5(Context context) {
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getString("setG_REWARD_VIDEO_ID5", ADSDK.G_REWARD_VIDEO_ID5);
    }

    public static void setADType(Context context, int adType) {
        // Stored by showAD before adMethod runs, because adMethod reads the type only through
        // getADType.
        context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).edit().putInt("setADType", adType).commit();
    }

    public static int getADType(Context context) {
        // Defaults to ADTYPE_TT, so with no stored config adMethod takes the TT branch.
        return context.getSharedPreferences("DataUtil_1", Context.MODE_PRIVATE).getInt("setADType", ADTYPE_TT);
    }

    /**
     * 读取文件内容为字符串
     *
     * @param file
     * @return
     */
    public static String readFileToString(File file) {
        // Lines are joined with no separator. For example, the two lines {"a": and 1} become
        // {"a":1}, which is harmless for JSON but drops line breaks.
        String str = "";
        if (file.exists()) {
            InputStream stream = null;
            BufferedReader reader = null;
            try {
                stream = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(stream));
                String line = null;
                while ((line = reader.readLine()) != null) {
                    // String concatenation builds a new string for each line, which is fine for a
                    // small config file.
                    str += line;
                }
            } catch (Exception e) {
                // If reading fails partway, the lines read so far are still returned, or "" if
                // none were read.
                e.printStackTrace();
            } finally {
                try {
                    reader.close();
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return str;
        } else {
            // Null here, rather than "", is what the Gson step in showAD turns into a null bean.
            return null;
        }
    }

}
