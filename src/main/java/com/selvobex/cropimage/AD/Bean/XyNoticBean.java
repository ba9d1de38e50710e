/*
 * Holds one ad configuration read from JSON: an integer adType, an uploadVersion string, and two
 * parallel sets of ids under the T_ and G_ prefixes, each with an app id, a splash id and five
 * reward video ids. There are getters only, so values stay as deserialized, and a key missing from
 * the JSON leaves its field null, or 0 for adType.
 */
package com.selvobex.cropimage.AD.Bean;

/**
 * 远程广告配置(由Gson解析，字段名即JSON键名)
 */
public class XyNoticBean {
    private int adType;
    private String uploadVersion;
    /**
     * The T_ group and the G_ group have the same shape, so code reading one set must use the
     * getters with the matching prefix throughout.
     */
    private String T_APPID;
    private String T_SPLASH_ID;
    /**
     * The five reward video ids are five separate keys, not an array, so JSON must give each one
     * under its own name to fill it.
     */
    private String T_REWARD_VIDEO_ID1;
    private String T_REWARD_VIDEO_ID2;
    private String T_REWARD_VIDEO_ID3;
    private String T_REWARD_VIDEO_ID4;
    private String T_REWARD_VIDEO_ID5;
    private String G_APPID;
    private String G_SPLASH_ID;
    private String G_REWARD_VIDEO_ID1;
    private String G_REWARD_VIDEO_ID2;
    private String G_REWARD_VIDEO_ID3;
    private String G_REWARD_VIDEO_ID4;
    private String G_REWARD_VIDEO_ID5;

    public int getAdType() {
        return adType;
    }

    public String getUploadVersion() {
        return uploadVersion;
    }

    public String getT_APPID() {
        return T_APPID;
    }

    public String getT_SPLASH_ID() {
        return T_SPLASH_ID;
    }

    public String getT_REWARD_VIDEO_ID1() {
        return T_REWARD_VIDEO_ID1;
    }

    public String getT_REWARD_VIDEO_ID2() {
        return T_REWARD_VIDEO_ID2;
    }

    public String getT_REWARD_VIDEO_ID3() {
        return T_REWARD_VIDEO_ID3;
    }

    public String getT_REWARD_VIDEO_ID4() {
        return T_REWARD_VIDEO_ID4;
    }

    public String getT_REWARD_VIDEO_ID5() {
        return T_REWARD_VIDEO_ID5;
    }

    public String getG_APPID() {
        return G_APPID;
    }

    public String getG_SPLASH_ID() {
        return G_SPLASH_ID;
    }

    public String getG_REWARD_VIDEO_ID1() {
        return G_REWARD_VIDEO_ID1;
    }

    public String getG_REWARD_VIDEO_ID2() {
        return G_REWARD_VIDEO_ID2;
    }

    public String getG_REWARD_VIDEO_ID3() {
        return G_REWARD_VIDEO_ID3;
    }

    public String getG_REWARD_VIDEO_ID4() {
        return G_REWARD_VIDEO_ID4;
    }

    public String getG_REWARD_VIDEO_ID5() {
        return G_REWARD_VIDEO_ID5;
    }
}
