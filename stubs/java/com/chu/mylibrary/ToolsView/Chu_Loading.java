// Stand-in for the outside UI library's loading dialog (no registry serves it): one shared
// loading dialog whose look is set beforehand; show and dismiss are safe from any thread.
package com.chu.mylibrary.ToolsView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class Chu_Loading {
    private static final int DEFAULT_BAC_COLOR = Color.WHITE;
    private static Chu_Loading instance;
    private static int textColor = Color.BLACK;
    private static String text = "加载中...";
    private static int bacColor = DEFAULT_BAC_COLOR;

    private final Context context;
    private Dialog dialog;

    private Chu_Loading(Context context) {
        this.context = context;
    }

    /** The same object until it is dismissed. */
    public static synchronized Chu_Loading getInstance(Context context) {
        if (instance == null) {
            instance = new Chu_Loading(context);
        }
        return instance;
    }

    public static void set(int color, int unused, String str) {
        textColor = color;
        text = str;
    }

    public static void setBaccolor(boolean isBac, int color) {
        bacColor = isBac ? color : Color.TRANSPARENT;
    }

    public static void setBaccolor(boolean isBac, String color) {
        int c;
        try {
            c = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            c = DEFAULT_BAC_COLOR;
        }
        setBaccolor(isBac, c);
    }

    public void show() {
        final int tc = textColor;
        final String t = text;
        final int bc = bacColor;
        runOnMain(() -> {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            dialog = loadingDialog(context, t, tc, bc);
            dialog.show();
        });
    }

    public void dismiss() {
        synchronized (Chu_Loading.class) {
            if (instance == this) {
                instance = null;
            }
        }
        runOnMain(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        });
    }

    /** A non-cancelable dialog with a spinner and the text, on a rounded background; also used by SVProgressHUD. */
    public static Dialog loadingDialog(Context context, String text, int textColor, int bacColor) {
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(bacColor);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(textColor);
        layout.addView(tv);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    /** Runs r on the main thread: at once there, else posted. */
    public static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
