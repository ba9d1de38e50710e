// Stand-in for the picker library: lists the images under Pictures and DCIM, newest first, in a
// dialog list; a tap answers that one photo.
package com.youyi.yychosesdk.SDK;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;

import com.youyi.yychosesdk.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class YYChoseSDK {
    private final Context mContext;

    private YYChoseSDK(Context context) {
        mContext = context;
    }

    public static YYChoseSDK getInstance(Context context) {
        return new YYChoseSDK(context);
    }

    public void chosePic(boolean isCamera, int count, OnSelectListener listener) {
        chosePic(isCamera, null, null, count, listener);
    }

    // Only one picture is picked; dir is not used.
    public void chosePic(boolean isCamera, String title, String dir, int count, final OnSelectListener listener) {
        final List<File> files = new ArrayList<>();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
        if (files.isEmpty()) {
            listener.onResult(new ArrayList<>(), false);
            return;
        }
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        String[] names = new String[files.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = files.get(i).getName();
        }
        new AlertDialog.Builder(mContext)
                .setTitle(title != null ? title : "选择图片")
                .setItems(names, (d, which) -> {
                    ArrayList<Photo> photos = new ArrayList<>();
                    photos.add(new Photo(files.get(which).getAbsolutePath()));
                    listener.onResult(photos, false);
                })
                .setNegativeButton("取消", (d, which) -> listener.onCancel())
                .setOnCancelListener(d -> listener.onCancel())
                .show();
    }

    private static void collect(File dir, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) {
            return;
        }
        for (File f : list) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                collect(f, out);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                out.add(f);
            }
        }
    }

    public interface OnSelectListener {
        void onResult(ArrayList<Photo> photos, boolean isOriginal);

        void onCancel();
    }
}
