/*
 * Lets the user scale a chosen image by the same factor in width and height, preview it, compare
 * sizes, and then save or share the result. The image path arrives in the "imgpaths" intent extra
 * or from the gallery picker, and is kept in imgpath. Each change of the seek view turns an index
 * into a scale factor, rescales a freshly decoded copy, and hands it to computerpx. computerpx
 * writes that copy to a fixed file in the app's files directory and shows both sizes. Saving and
 * sharing later read imgpath, scale and fixedpath, so they reflect the last image and factor
 * chosen.
 */
package com.selvobex.cropimage.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chu.mylibrary.CustomView.MySeekView;
import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.chu.mylibrary.tools.FileUtils;
import com.selvobex.cropimage.AD.ADSDK;
import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.Handle.HandleData;
import com.selvobex.cropimage.R;
import com.selvobex.cropimage.Utils.BaseActivity;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;

/**
 * 等比例缩放
 */
public class Isometric_Scaling extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {


    private TitleBarView mScaleingTitlebar;
    private ImageView mScaleingContent;
    private TextView mScaleingSize;
    private MySeekView mScaleingSacle;
    private Button mScaleingReChoose;
    private Button mScaleingSave;
    private Button mScaleingShare;
    private String imgpath;
    /**
     * Absolute path of the most recent file written by computerpx; the share button passes it on
     * and the preview shows it. Each call overwrites the same name in the files directory.
     */
    private String fixedpath;
    /**
     * The seek view maps index i to i / 10f, so this default matches index 5 set in init and in
     * choose_grallery.
     */
    private float scale = 0.5f;//默认0.5的大小


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_isometric_scaling);

        init();
    }

    public void init() {
        mScaleingTitlebar = findViewById(R.id.scaleing_titlebar);
        mScaleingContent = findViewById(R.id.scaleing_content);
        mScaleingSize = findViewById(R.id.scaleing_size);
        mScaleingSacle = findViewById(R.id.scaleing_sacle);
        mScaleingReChoose = findViewById(R.id.scaleing_re_choose);
        mScaleingSave = findViewById(R.id.scaleing_save);
        mScaleingShare = findViewById(R.id.scaleing_share);

        mScaleingReChoose.setOnClickListener(this);
        mScaleingSave.setOnClickListener(this);
        mScaleingShare.setOnClickListener(this);
        mScaleingTitlebar.setOnItemClickListener(this);


        // Runs before the seek listener is attached, so the first preview is built from the
        // default scale.
        init_data();

        // 默认0.5的大小
        mScaleingSacle.setProgress(5);

        mScaleingSacle.setOnItemChangeListener(new MySeekView.onItemChangListener() {
            @Override
            public void result(int index) {
                // Example: index 3 gives 0.3f, so a 1000x800 image becomes 300x240.
                scale = index / 10f;
                Log.d("测试", "测试在此" + scale);
                // Decodes the file again on each change, because scaleBitmap may recycle the
                // bitmap it is given.
                Bitmap result = scaleBitmap(BitmapFactory.decodeFile(imgpath), scale);
                computerpx(result, imgpath);
                mScaleingContent.setImageBitmap(result);
            }
        });
    }

    /**
     * 等比例图片按比例缩放
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        // The bitmap is scaled in place through a Matrix, with filtering off; a 1000x800 source at
        // 0.5 gives 500x400. A null input returns null.
        Bitmap resizeBmp = null;
        if (bitmap == null) {
            return null;
        } else {
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();

            Matrix matrix = new Matrix();
            matrix.preScale(scale, scale);

            try {
                resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If createBitmap threw, the seek view is moved to index 10, which the listener maps
            // to 1.0, and the unscaled source is returned.
            if (resizeBmp == null) {
                mScaleingSacle.setProgress(10);
                return bitmap;
            } else {
                // createBitmap can hand back the source object itself; recycling it then would
                // destroy the result. In any other case the source is recycled, so callers must
                // not use the bitmap they passed in afterwards.
                if (resizeBmp.equals(bitmap)) {
                    return resizeBmp;
                } else {
                    bitmap.recycle();
                    return resizeBmp;
                }
            }
        }
    }

    private void init_data() {
        try {
            // A missing extra makes paths null, and the exception lands in the catch below,
            // leaving imgpath unset; save_op then reports an error.
            String[] paths = getIntent().getStringArrayExtra("imgpaths");
            if (paths.length != 0) {
                Bitmap bitmap = scaleBitmap(BitmapFactory.decodeFile(paths[0]), scale);
                imgpath = paths[0];
                computerpx(bitmap, paths[0]);
                // The view is given the full-size decoded image here. computerpx later replaces it
                // with the written file once its background work ends.
                mScaleingContent.setImageBitmap(BitmapFactory.decodeFile(imgpath));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 计算图片的大小信息
     */
    private void computerpx(final Bitmap sourceBitmap, final String path) {
        // The progress view is dismissed on both branches of the background task, including when
        // the file cannot be decoded.
        SVProgressHUD.showWithStatus(this, "正在压缩中");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Decoded only to read the original width and height for the size label.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    final int width = bitmap.getWidth();
                    final int height = bitmap.getHeight();

                    // Writes the bitmap passed in, already scaled by the caller, in the same
                    // format as the source path. The sizes on the next lines compare the source
                    // file with this written file.
                    fixedpath = saveBitmpToAPPFile(sourceBitmap, "裁剪图形0001", HandleData.Path_FileFormat(path));
                    final String originalSize = HandleData.FlieSize(Isometric_Scaling.this, path);
                    final String compressedSize = HandleData.FlieSize(Isometric_Scaling.this, fixedpath);

                    // The scaled dimensions in the label come from a new decode of imgpath at the
                    // current scale, not from sourceBitmap, which is the copy whose file size is
                    // shown.
                    final Bitmap scalebitmap = scaleBitmap(BitmapFactory.decodeFile(imgpath), scale);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mScaleingSize.setText("原图：" + width + "*" + height + " " + originalSize + "  压缩后：" + scalebitmap.getWidth() + "*" + scalebitmap.getHeight() + " " + compressedSize);
                            mScaleingContent.setImageBitmap(BitmapFactory.decodeFile(fixedpath));
                            SVProgressHUD.dismiss();
                        }
                    });

                } else {
                    SVProgressHUD.dismiss();
                }
            }
        });
    }

    /**
     * 保存等比例缩放的图片
     */
    private String saveBitmpToAPPFile(Bitmap bitmap, String name, String format) {
        try {
            // Encodes in memory at quality 100. PNG and WEBP are chosen by substring match on
            // format, and every other format falls back to JPEG.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            Log.d("测试", "测试在此" + format);
            // compress，第一个参数表示压缩的格式，第二个参数是表示压缩的比例，第三个参数表示压缩的数据存放到哪里去
            if (format.contains("png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            } else if (format.contains("webp")) {
                bitmap.compress(Bitmap.CompressFormat.WEBP, 100, outputStream);
            } else {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            }

            InputStream inputStream = new ByteArrayInputStream(outputStream.toByteArray());

            // The file name is name plus "." plus format, so the format string also becomes the
            // file extension. An existing file of the same name is opened for writing and
            // overwritten.
            File file = new File(CropImageApplication.getContext().getFilesDir(), name + "." + format);
            if (!file.exists()) {
                new File(file.getParent()).mkdirs();
                file.createNewFile();
            }
            String path = file.getAbsolutePath();

            try (FileOutputStream fos = new FileOutputStream(file)) {

                // Copies the encoded bytes through a second in-memory stream in 10-byte chunks,
                // then writes them to the file in one call.
                byte[] data = new byte[10];
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                int count;
                while ((count = inputStream.read(data)) != -1) {
                    outStream.write(data, 0, count);
                }

                fos.write(outStream.toByteArray());
                outStream.close();
                inputStream.close();

                fos.flush();
            }
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onBackClick(View v) {
        finish();
    }

    @Override
    public void onMenuClick(View v) {
        ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isok) {
                // Runs for any callback from showAD, since isok is not checked before the stored
                // values are set.
                ToastUtil.info("感谢支持！");
                CropImageApplication.getInstance().setIntData("vip02", 0);
                CropImageApplication.getInstance().setBooleanData("svipdata", true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scaleing_re_choose: {
                choose_grallery(1);
                break;
            }
            case R.id.scaleing_save: {
                // The loading view is set up and shown on the UI thread before save_op runs on a
                // background thread.
                Chu_Loading.setBaccolor(true, Color.WHITE);
                Chu_Loading.set(Color.BLACK, 0, "正在保存...");
                Chu_Loading.getInstance(Isometric_Scaling.this).show();
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (save_op()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On success, the dismiss and toast wait 268 ms after the UI
                                    // thread gets the result. Failure needs no branch here because
                                    // save_op dismisses the loading view itself.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Chu_Loading.getInstance(Isometric_Scaling.this).dismiss();
                                            ToastUtil.success("保存成功！");
                                        }
                                    }, 268);
                                }
                            });
                        }
                    }
                });
                break;
            }
            case R.id.scaleing_share: {

                // Shares the file written by the last computerpx run, not a newly rendered one.
                CropImageApplication.getInstance().Share_img(this, fixedpath);

                break;
            }
        }
    }

    private boolean save_op() {
        // Returns false when no image was ever loaded or the scaled file could not be written.
        // Those branches dismiss the loading view themselves, because the caller only dismisses on
        // success.
        if (imgpath != null) {

            // When this stored flag is set, the scaled image goes to a file named "temp". That
            // path goes to noticSystem, and the file is then deleted. Nothing is recorded with
            // insertData.
            if (CropImageApplication.getInstance().getBooleanData("issaveb")) {
                String path = saveBitmpToAPPFile(scaleBitmap(BitmapFactory.decodeFile(imgpath), scale), "temp", HandleData.Path_FileFormat(imgpath));
                if (path.equals("")) {
                    ToastUtil.warning("出错了");
                    Chu_Loading.getInstance(this).dismiss();
                    return false;
                }
                CropImageApplication.getInstance().noticSystem(path);

                try {
                    FileUtils.delete_File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;
            }

            Imgs imgs = new Imgs();
            // The name is a fixed prefix plus HandleData.count("isometric"). The written path,
            // this name and the current time are stored through insertData as an Imgs record.
            String name = "等比例压缩" + HandleData.count("isometric");
            String path = saveBitmpToAPPFile(scaleBitmap(BitmapFactory.decodeFile(imgpath), scale), name, HandleData.Path_FileFormat(imgpath));
            if (path.equals("")) {
                ToastUtil.warning("出错了");
                Chu_Loading.getInstance(this).dismiss();
                return false;
            }
            imgs.setTitle(name);
            imgs.setPath(path);
            imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
            CropImageApplication.getInstance().insertData(imgs);
            return true;
        } else {
            ToastUtil.warning("出错了，请重新选择图片");
            Chu_Loading.getInstance(this).dismiss();
            return false;
        }
    }

    /**
     * selectNum sets how many pictures may be picked; only the first one is used.
     */
    private void choose_grallery(int selectNum) {
        YYChoseSDK.getInstance(Isometric_Scaling.this).chosePic(false, selectNum, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                if (photos.size() != 0) {
                    // Resets both the factor and the seek view to their defaults, so a new image
                    // always starts at 0.5.
                    scale = 0.5f;
                    mScaleingSacle.setProgress(5);
                    imgpath = photos.get(0).path;
                    // The scaled bitmap is built from a decode of imgpath. photos.get(0).path is
                    // the same value, used for the original dimensions and file size.
                    computerpx(scaleBitmap(BitmapFactory.decodeFile(imgpath), scale), photos.get(0).path);
                    mScaleingContent.setImageBitmap(BitmapFactory.decodeFile(imgpath));
                } else {
                    ToastUtil.warning("没有选择图片！");
                }
            }

            @Override
            public void onCancel() {
                ToastUtil.warning("没有选择图片！");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu icon, which opens the ad in onMenuClick, is hidden when mIsGDT is set or
        // nowCheckVersion starts with "HW"; otherwise it is shown.
        if (ADSDK.mIsGDT) {
            mScaleingTitlebar.showIvMenu(false);
        } else if (ADSDK.nowCheckVersion.startsWith("HW")) {
            mScaleingTitlebar.showIvMenu(false);
        } else {
            mScaleingTitlebar.showIvMenu(true);
        }
    }
}
