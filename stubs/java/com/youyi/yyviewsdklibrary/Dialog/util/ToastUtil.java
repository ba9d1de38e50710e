// Stand-in for the view library's toast helper: plain Toasts, posted to the main looper so that
// background threads may call it.
package com.youyi.yyviewsdklibrary.Dialog.util;

import android.app.ActivityThread;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtil {

    public static void success(String msg) {
        show(msg);
    }

    public static void info(String msg) {
        show(msg);
    }

    public static void warning(String msg) {
        show(msg);
    }

    public static void err(String msg) {
        show(msg);
    }

    private static void show(final String msg) {
        new Handler(Looper.getMainLooper()).post(
                () -> Toast.makeText(ActivityThread.currentApplication(), msg, Toast.LENGTH_SHORT).show());
    }
}
