// Stand-in for the outside UI library's progress HUD (no registry serves it): a small dialog with
// a spinner and a status text; both calls are safe from any thread.
package com.chu.mylibrary.CustomView.svprogresshud;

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

public class SVProgressHUD {
    private static Dialog sDialog;

    public static void showWithStatus(Context context, String status) {
        runOnMain(() -> {
            if (sDialog != null) {
                sDialog.dismiss();
            }
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            layout.setPadding(pad, pad, pad, pad);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(0xCC000000);
            bg.setCornerRadius(pad / 2f);
            layout.setBackground(bg);
            layout.addView(new ProgressBar(context));
            TextView text = new TextView(context);
            text.setText(status);
            text.setTextColor(Color.WHITE);
            layout.addView(text);

            sDialog = new Dialog(context);
            sDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sDialog.setCancelable(false);
            sDialog.setContentView(layout);
            sDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            sDialog.show();
        });
    }

    public static void dismiss() {
        runOnMain(() -> {
            if (sDialog != null) {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
                sDialog = null;
            }
        });
    }

    private static void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            new Handler(Looper.getMainLooper()).post(r);
        }
    }
}
