// Stand-in for the view library's dialog entry point: showSure is a plain AlertDialog.
package com.youyi.yyviewsdklibrary;

import android.app.AlertDialog;
import android.content.Context;

import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;

public class YYSDK {
    private static final YYSDK INSTANCE = new YYSDK();

    public static YYSDK getInstance() {
        return INSTANCE;
    }

    public void showSure(Context context, String title, String message, String cancelText, String confirmText,
                         boolean cancelable, boolean cancelOnTouchOutside,
                         final OnConfirmListener onConfirmListener, final OnCancelListener onCancelListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(cancelText, (d, which) -> onCancelListener.onCancel())
                .setPositiveButton(confirmText, (d, which) -> onConfirmListener.onConfirm())
                .setCancelable(cancelable)
                .create();
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }
}
