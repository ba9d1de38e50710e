/*
 * Holds fixed menu entries as enum constants, each pairing a display title with a drawable
 * resource id: Function_en for the feature list and Set_Enity for settings rows, plus Set_Notice
 * as bare tags. Callers read titles and icons through getters, and declaration order sets each
 * enum's ordinal and values() order.
 */
package com.selvobex.cropimage.Enity;

import com.selvobex.cropimage.R;

public class Custom_Enums {
    public enum Function_en {
        Function_en1("指定尺寸",R.drawable.fund01),
        Function_en2("图片压缩",R.drawable.fund02),
        Function_en3("形状裁剪",R.drawable.fund03),
        Function_en4("格式转换",R.drawable.fund04),
        Function_en5("背景替换",R.drawable.fund05),
        Function_en6("自由裁剪",R.drawable.fund08),
        Function_en7("等比例缩放",R.drawable.fund09),
        Function_en8("历史图片",R.drawable.fund07);
        /**
         * Fields are not final, so setTitle or setIcon changes the one shared constant for every
         * caller until the process restarts.
         */
        private String title;
        private int icon;

        Function_en(String title, int icon) {
            this.title = title;
            this.icon = icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }
    public enum Set_Enity {
        /**
         * Icons here come from the mylibrary module's R class, not the app's own resources.
         */
        Set_Enity1("问题反馈",com.chu.mylibrary.R.drawable.set_feedback),
        Set_Enity2("检测更新",com.chu.mylibrary.R.drawable.set_update),
        Set_Enity3("隐私政策",com.chu.mylibrary.R.drawable.set_proli),
        Set_Enity4("服务协议",com.chu.mylibrary.R.drawable.set_server);
        private String title;
        private int icon;
        Set_Enity(String title,int icon) {
            this.title=title;
            this.icon=icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }
    }
    public enum Set_Notice {Feedback,Version,Pri_Poli_Agreen,Set};
}
