// Stand-in for the colour picker library: a dialog list of a few named colours.
package com.youyi.yycolorpickerlibrary.Core;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class YYColorPickerSDK {
    private static final YYColorPickerSDK INSTANCE = new YYColorPickerSDK();

    public static YYColorPickerSDK getInstance() {
        return INSTANCE;
    }

    // showAlpha is not used: the list holds opaque colours only.
    public void choseColor(Context context, int initialColor, boolean showAlpha, final OnColorListener listener) {
        final List<String> names = new ArrayList<>(Arrays.asList("白色", "红色", "蓝色", "绿色", "黑色"));
        final List<Integer> colors = new ArrayList<>(Arrays.asList(Color.WHITE, Color.RED, Color.BLUE, Color.GREEN, Color.BLACK));
        if (!colors.contains(initialColor)) {
            names.add("当前颜色");
            colors.add(initialColor);
        }
        new AlertDialog.Builder(context)
                .setTitle("选择颜色")
                .setItems(names.toArray(new String[0]), (d, which) -> {
                    int color = colors.get(which);
                    listener.result(color, String.format("#%06X", color & 0xFFFFFF));
                })
                .show();
    }

    public interface OnColorListener {
        void result(int color, String hexColor);
    }
}
