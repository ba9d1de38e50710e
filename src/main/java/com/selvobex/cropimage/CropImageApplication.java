/*
 * Process-wide helper reached through the static instance set in onCreate, so getInstance and
 * getContext return null until the application has been created. It keeps the screen size, a
 * private preferences file, an SQLite table of history rows mapped to Imgs, and a list of live
 * activities kept up to date by lifecycle callbacks. Image pages call saveBitmpToAPPFile first,
 * then either noticSystem to copy the PNG to the public pictures folder or insertData to record
 * it, and queryAll reads the rows back in insertion order. Share_img and exit act on saved paths
 * and on the tracked activities.
 */
package com.selvobex.cropimage;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;

import com.selvobex.cropimage.Enity.Imgs;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

public class CropImageApplication extends Application {
    private static CropImageApplication instance;
    //屏幕宽高(px)
    public static int mWidth;
    public static int mHeight;
    /**
     * Holds every activity from onActivityCreated until onActivityDestroyed, giving exit the pages
     * that are still open.
     */
    private final List<Activity> activities = new ArrayList<>();
    private SharedPreferences sp;
    private DBHelper dbHelper;

    public static CropImageApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;
        // Backs getIntData and getBooleanData, which return 0 or false for a key that was never
        // written.
        sp = getSharedPreferences("cropimage", Context.MODE_PRIVATE);
        dbHelper = new DBHelper(this);
        //记录打开的页面，供exit()关闭
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public int getIntData(String key) {
        return sp.getInt(key, 0);
    }

    public void setIntData(String key, int value) {
        // apply writes to disk in the background, while a get right after it already sees the new
        // value.
        sp.edit().putInt(key, value).apply();
    }

    public boolean getBooleanData(String key) {
        return sp.getBoolean(key, false);
    }

    public void setBooleanData(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    /**
     * 复制到剪贴板
     */
    public void CopyToClipboard(String text) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 存入一条历史记录(Imgs)
     */
    public void insertData(Object data) {
        // Only an Imgs is accepted; any other type fails this cast with a ClassCastException.
        Imgs imgs = (Imgs) data;
        ContentValues values = new ContentValues();
        values.put("title", imgs.getTitle());
        values.put("path", imgs.getPath());
        values.put("time", imgs.getTime());
        dbHelper.getWritableDatabase().insert(DBHelper.TABLE, null, values);
    }

    /**
     * 按存入的顺序取出全部历史记录
     */
    @SuppressWarnings("unchecked")
    public <T> List<T> queryAll(Class<T> clazz) {
        List<Imgs> list = new ArrayList<>();
        // Ordering by the autoincrement id gives insertion order, which list positions elsewhere
        // rely on.
        Cursor cursor = dbHelper.getReadableDatabase().query(DBHelper.TABLE, null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                Imgs imgs = new Imgs();
                imgs.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                imgs.setPath(cursor.getString(cursor.getColumnIndexOrThrow("path")));
                imgs.setTime(cursor.getString(cursor.getColumnIndexOrThrow("time")));
                list.add(imgs);
            }
        } finally {
            cursor.close();
        }
        // The list always holds Imgs whatever clazz is passed; the argument only fixes T for the
        // caller.
        return (List<T>) list;
    }

    /**
     * 把图片以PNG存入应用目录，返回路径，失败返回""
     */
    public String saveBitmpToAPPFile(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return "";
        }
        // The file goes in app-private storage as name + ".png", and an existing file with that
        // name is overwritten.
        File file = new File(getFilesDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress returning false counts as failure, as does any exception, so callers only
            // need to check for "".
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return file.getAbsolutePath();
    }

    /**
     * 复制到系统相册并通知媒体库
     */
    public void noticSystem(String path) {
        try {
            File src = new File(path);
            // The copy keeps the source file name, so a gallery file with the same name is
            // replaced.
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            File dest = new File(dir, src.getName());
            Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Scanning the new file makes it visible to gallery apps without waiting for a media
            // rescan.
            MediaScannerConnection.scanFile(this, new String[]{dest.getAbsolutePath()}, null, null);
        } catch (Exception e) {
            // Failures are printed and swallowed; callers get no signal that the copy did not
            // happen.
            e.printStackTrace();
        }
    }

    /**
     * 分享图片
     */
    public void Share_img(Context context, String path) {
        if (path == null || path.isEmpty()) {
            ToastUtil.warning("分享失败");
            return;
        }
        // The authority must match a FileProvider declared with package name + ".fileprovider",
        // otherwise getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", new File(path));
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/*");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without any storage permission of its own.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, "分享图片");
        // Starting an activity from a non-Activity context needs a new task, or startActivity
        // throws.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }

    /**
     * 关闭所有页面
     */
    public void exit() {
        // Iterates over a copy so that removals made by onActivityDestroyed cannot change the list
        // while it is being walked.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    private static class DBHelper extends SQLiteOpenHelper {
        static final String TABLE = "imgs";

        DBHelper(Context context) {
            super(context, "cropimage.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // The id column exists only to keep row order; title, path and time are stored as
            // plain text.
            db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, path TEXT, time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
