// Stand-in for the outside UI library's progress HUD (no registry serves it): a small dialog with
// a spinner and a status text; both calls are safe from any thread.
package com.chu.mylibrary.CustomView.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;

import com.chu.mylibrary.ToolsView.Chu_Loading;

public class SVProgressHUD {
    private static Dialog sDialog;

    public static void showWithStatus(Context context, String status) {
        Chu_Loading.runOnMain(() -> {
            if (sDialog != null) {
                sDialog.dismiss();
            }
            sDialog = Chu_Loading.loadingDialog(context, status, Color.WHITE, 0xCC000000);
            sDialog.show();
        });
    }

    public static void dismiss() {
        Chu_Loading.runOnMain(() -> {
            if (sDialog != null) {
                if (sDialog.isShowing()) {
                    sDialog.dismiss();
                }
                sDialog = null;
            }
        });
    }
}
