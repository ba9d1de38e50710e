/*
 * init loads the first passed path into a CropImageView locked to 1:1. A menu click reads the
 * chosen shape on the UI thread, shows a loading dialog and runs save_op on a background executor.
 * save_op cuts the window, masks it with shape and writes a PNG to app storage; when the "issaveb"
 * flag is set it copies the file to the gallery and deletes the app copy, otherwise it records a
 * history row. The loading dialog is closed back on the UI thread, after a short delay and with a
 * success toast when saving worked.
 */
package com.selvobex.cropimage.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.chu.mylibrary.tools.FileUtils;
import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Customview.crop.CropImageView;
import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.Handle.HandleData;
import com.selvobex.cropimage.R;
import com.selvobex.cropimage.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.Date;

/**
 * 形状裁剪: crops a square of one passed-in image and keeps only a circle or a five-pointed star
 * of it, the rest transparent.
 */
public class Crop_Graphic extends BaseActivity implements TitleBarView.onItemClickListener {

    private TitleBarView mCropgraphicTitlebar;
    private CropImageView mCropgraphicView;
    private RadioGroup mCropgraphicShapes;

    private String mPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_crop_graphic);
        init();
    }

    public void init() {
        mCropgraphicTitlebar = findViewById(R.id.cropgraphic_titlebar);
        mCropgraphicView = findViewById(R.id.cropgraphic_view);
        mCropgraphicShapes = findViewById(R.id.cropgraphic_shapes);

        // Only the first path of "imgpaths" is used.
        String[] s = getIntent().getStringArrayExtra("imgpaths");
        if (s == null || s.length == 0) {
            ToastUtil.err("出错了");
            finish();
            return;
        }
        mPath = s[0];

        mCropgraphicView.setCropOverlayCornerBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.crop_button));
        // decodeFile returns null for an unreadable file, and the view then shows nothing.
        mCropgraphicView.setImageBitmap(BitmapFactory.decodeFile(mPath));
        mCropgraphicView.setGuidelines(1);
        // Both shapes are inscribed in a square, so the crop window stays 1:1.
        mCropgraphicView.setFixedAspectRatio(true);
        // With the lock already on, this resets the window to the largest centred square of the
        // image.
        mCropgraphicView.setAspectRatio(1, 1);
        mCropgraphicTitlebar.setOnItemClickListener(this);
    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onMenuClick(View view) {
        // Colours and text are set on the dialog before show so it appears already styled.
        Chu_Loading.setBaccolor(true, Color.WHITE);
        Chu_Loading.set(Color.BLACK, 0, "正在处理...");
        Chu_Loading.getInstance(this).show();
        // The shape is read here on the UI thread, since the background task must not touch views.
        boolean star = mCropgraphicShapes.getCheckedRadioButtonId() == R.id.cropgraphic_star;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (save_op(star)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success the dialog stays up 668 ms longer before closing with the
                            // toast; on failure it closes at once, the warning having come from
                            // save_op.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Chu_Loading.getInstance(Crop_Graphic.this).dismiss();
                                    ToastUtil.success("保存成功！");
                                }
                            }, 668);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Chu_Loading.getInstance(Crop_Graphic.this).dismiss();
                        }
                    });
                }
            }
        });
    }

    /**
     * 保存图片
     */
    private boolean save_op(boolean star) {
        // The file is named from this counter, so a repeated name overwrites the earlier PNG in
        // app storage.
        String name = "形状裁剪" + HandleData.count("shape");
        Bitmap bitmap = shape(mCropgraphicView.getCroppedImage(), star);
        String path = CropImageApplication.getInstance().saveBitmpToAPPFile(bitmap, name);
        if (!TextUtils.isEmpty(path)) {
            // Flag set: the image goes to the gallery only and gets no history row. Flag clear: it
            // stays in app storage and is listed in history.
            if (CropImageApplication.getInstance().getBooleanData("issaveb")) {
                CropImageApplication.getInstance().noticSystem(path);
                try {
                    // The app copy is removed after the gallery copy, so no history row points at
                    // it.
                    FileUtils.delete_File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Imgs imgs = new Imgs();
                imgs.setTitle(name);
                imgs.setPath(path);
                // The time is stored as the string TimeUtils produces and shown as is by the
                // history list.
                imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                CropImageApplication.getInstance().insertData(imgs);
            }
            return true;
        } else {
            ToastUtil.warning("出错了");
            return false;
        }
    }

    /**
     * Keeps the part of src inside the inscribed circle or the inscribed point-up star; the rest
     * is transparent.
     */
    private Bitmap shape(Bitmap src, boolean star) {
        int w = src.getWidth();
        int h = src.getHeight();
        float cx = w / 2f;
        float cy = h / 2f;
        // Radius from the shorter side keeps the shape inside the bitmap; the 1:1 window normally
        // makes w and h equal.
        float r = Math.min(w, h) / 2f;
        Path path = new Path();
        if (star) {
            // Inner radius of a regular star: sin18° / sin54° of the outer one.
            float ri = r * (float) (Math.sin(Math.toRadians(18)) / Math.sin(Math.toRadians(54)));
            for (int i = 0; i < 10; i++) {
                // Starts at -90 degrees, straight up since y grows downward, and steps 36 degrees;
                // even vertices are outer points and odd ones inner, 10 in all.
                double a = Math.toRadians(-90 + 36 * i);
                float rr = i % 2 == 0 ? r : ri;
                float x = cx + rr * (float) Math.cos(a);
                float y = cy + rr * (float) Math.sin(a);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        } else {
            path.addCircle(cx, cy, r, Path.Direction.CW);
        }
        // ARGB_8888 keeps an alpha channel, so pixels outside the shape stay fully transparent.
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque shape is drawn first as a mask; SRC_IN then keeps source pixels only where
        // the mask has alpha, with anti-aliased edges.
        canvas.drawPath(path, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);
        return out;
    }
}
