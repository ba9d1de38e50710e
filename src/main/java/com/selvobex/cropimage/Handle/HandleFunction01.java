/*
 * Static actions used by screens: a feedback dialog that leads to a prefilled email, opening the
 * web page activity, the app store or a browser, generic activity launches, rendering a View to a
 * Bitmap, and formatting millisecond times. Launch helpers build an Intent and call startActivity
 * on the given Context. View rendering takes CropImageApplication.mWidth and mHeight as the layout
 * size before measuring. Failures in the mail and store paths are caught and shown as toasts
 * instead of being thrown.
 */
package com.selvobex.cropimage.Handle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.R;
import com.selvobex.cropimage.Utils.PhoneUtil;
import com.selvobex.cropimage.WebViewActivity;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.YYSDK;

public class HandleFunction01 {

    /**
     * 反馈
     */
    public static void feedback(Context context){
        // Only the confirm button does anything, calling sendMail; cancel just closes the dialog.
        YYSDK.getInstance().showSure(context, "联系我们", "我们的邮箱：feedback@mail.example", "取消","现在去发邮件",
                true, true, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        sendMail(context);
                    }
                }, new OnCancelListener() {
                    @Override
                    public void onCancel() {

                    }
                });
    }

    private static void sendMail(Context context) {
        try {
            String mail="feedback@mail.example";
            // The address is copied first, so the user still has it if no mail app can handle the
            // intent.
            CropImageApplication.getInstance().CopyToClipboard(mail);
            ToastUtil.success("邮箱地址复制成功！");
            Intent data = new Intent(Intent.ACTION_SENDTO);
            //用于填充在邮箱内容部分的默认文本
            String text = "【手机品牌】" + PhoneUtil.getModel()+"\n【手机版本】: Android" + PhoneUtil.getSystemVersion()+"\n"+CropImageApplication.getContext().getString(R.string.qsn);
            //用于指定发送目标邮箱的地址，以uri的形式表示
            data.setData(Uri.parse("mailto:" + mail));
            //用于填充在邮箱内标题部分的默认内容
            data.putExtra(Intent.EXTRA_SUBJECT, quotedString(R.string.app_name)+PhoneUtil.getBrand());
            data.putExtra(Intent.EXTRA_TEXT, text);
            // NEW_TASK lets this start from a non-Activity context; any failure, such as no app
            // for mailto, ends in the warning toast.
            data.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(data);
        } catch (Exception e) {
            ToastUtil.warning("出错了");
            e.printStackTrace();
        }
    }
    private static String quotedString(int id) {
        return "《" + CropImageApplication.getContext().getString(id) + "》";
    }
    /**
     * 协议WebView
     * @param context Context
     */
    public static void Jump_web(Context context, String title, String url){
        Intent intent = new Intent(context, WebViewActivity.class);
        // Extras keyed "title" and "url" carry the page heading and address to WebViewActivity.
        intent.putExtra("title",title);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
    /**
     * 跳转到应用商店
     */
    public static void go_new(Context context){
        // When this device check is true, the store is searched by app name; otherwise the listing
        // for this package id is opened. Both fall back to the same error toast when no store
        // handles the market URI.
        if (YYPerUtils.isXiaoMi()){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://search?q="+context.getString(R.string.app_name)));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }catch (Exception e){
                e.printStackTrace();
                ToastUtil.err("搜索失败");
            }
        }else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }catch (Exception e){
                e.printStackTrace();
                ToastUtil.err("搜索失败");
            }
        }
    }
    public static <T> void Jump_Common(Context context,Class<T> cls){
        Intent intent = new Intent(context,cls);
        // Starting an activity from a non-Activity context such as the Application needs NEW_TASK;
        // an Activity can launch into its own task.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    /**
     * 将View绘制成Bitmap
     */
    public static Bitmap loadBitmapFromView(View view) {
        // Measures and lays out first so getWidth and getHeight return the content size; a view
        // never laid out reports 0, and createBitmap throws on a zero width or height.
        layoutView(view);

        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.TRANSPARENT);
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return bitmap;
    }
    private static void layoutView(View view) {
        int mw = CropImageApplication.mWidth;
        int mh = CropImageApplication.mHeight;
        view.layout(0, 0, mw, mh);
        // Width is forced to mWidth while height may grow up to 10000 px, so the view takes its
        // wrapped content height.
        int width = View.MeasureSpec.makeMeasureSpec(mw,
                View.MeasureSpec.EXACTLY);
        int height = View.MeasureSpec.makeMeasureSpec(10000,
                View.MeasureSpec.AT_MOST);
        view.measure(width, height);
        int mpw = view.getMeasuredWidth();
        int mph = view.getMeasuredHeight();
        view.layout(0, 0, mpw, mph);
    }
    /*
    string(本地路径)转bitmap
     */
    public static Bitmap convertBitmapTo(String path){
        // Returns null when the file is missing or cannot be decoded.
        return  BitmapFactory.decodeFile(path);
    }

    /**
     * @describe 用默认浏览器打开指定网址
     */
    public static void openUrlInBrowser(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
        // If no app handles the URL, nothing happens and no error is shown.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
    public static StringBuilder[] getTimeFormat(long time) {
        // time is in milliseconds and msc is hundredths of a second: 3723456 gives hour 1, min 2,
        // sec 3, msc 45, returned as "01:02:03" and "45". Hours are not wrapped at 24.
        int msc = (int) (time / 10 % 100);
        int sec = (int) (time / 1000 % 60);
        int min = (int) (time / 60000) % 60;
        int hour = (int) (time / 3600000);
        StringBuilder hms = new StringBuilder();
        StringBuilder _msc = new StringBuilder();
        if (hour < 10) {
            hms.append('0').append(String.valueOf(hour));
        } else {
            hms.append(String.valueOf(hour));
        }
        hms.append(':');

        if (min < 10) {
            hms.append('0').append(String.valueOf(min));
        } else {
            hms.append(String.valueOf(min));
        }
        hms.append(':');

        if (sec < 10) {
            hms.append('0').append(String.valueOf(sec));
        } else {
            hms.append(String.valueOf(sec));
        }

        if (msc < 10) {
            _msc.append('0').append(msc);
        } else {
            _msc.append(msc);
        }

        return new StringBuilder[]{hms, _msc};
    }
}
