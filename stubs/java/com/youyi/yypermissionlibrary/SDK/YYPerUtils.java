// Stand-in for the permission library: permission checks and the storage-permission request,
// whose result comes back through a headless fragment.
package com.youyi.yypermissionlibrary.SDK;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class YYPerUtils {
    private static final String[] SD_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean isXiaoMi() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean checkHasPermission(String permission) {
        return ContextCompat.checkSelfPermission(ActivityThread.currentApplication(), permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasSD() {
        return checkHasPermission(SD_PERMISSIONS[0]) && checkHasPermission(SD_PERMISSIONS[1]);
    }

    public static void sdMI(Activity activity, final String message, final OnPerListener listener) {
        if (hasSD()) {
            listener.result(true, message);
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("存储权限")
                .setMessage(message)
                .setNegativeButton("取消", (d, which) -> listener.result(false, message))
                .setPositiveButton("确定", (d, which) -> {
                    PerFragment fragment = new PerFragment();
                    fragment.listener = listener;
                    fragment.message = message;
                    ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                            .add(fragment, "YYPerUtils").commitNow();
                    fragment.requestPermissions(SD_PERMISSIONS, 1);
                })
                .show();
    }

    /** Headless fragment that receives the permission result and then removes itself. */
    public static class PerFragment extends Fragment {
        OnPerListener listener;
        String message;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (listener != null) {
                listener.result(hasSD(), message);
            }
        }
    }
}
