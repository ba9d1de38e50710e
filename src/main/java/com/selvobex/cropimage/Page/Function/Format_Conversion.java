/*
 * Lets the user re-encode one picked image as JPEG, PNG or WEBP and then save or share the result.
 * init shows the first path from the "imgpaths" extra in the preview and stores it in imgpath,
 * which choose_grallery later replaces; a failed preview load sets imgpath to null. The three-cell
 * grid writes the tapped position into type, and Handle_Format and Handlepath read imgpath and
 * type to decode the file and compress it at quality 100 into the app's files directory. Saving
 * runs Handle_Format and then save_op on a background executor, while sharing runs Handle_Format
 * on the click thread and passes the resulting fixedpath on.
 */
package com.selvobex.cropimage.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.chu.mylibrary.tools.FileUtils;
import com.selvobex.cropimage.AD.ADSDK;
import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.Handle.HandleData;
import com.selvobex.cropimage.R;
import com.selvobex.cropimage.Tools.Recyle_Adapter02;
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
import java.util.List;

/**
 * 格式转换
 */
public class Format_Conversion extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {

    private TitleBarView mFormatconversionTitlebar;
    private ImageView mFormatconversionImg;
    private RecyclerView mFormatconversionCustom;
    private Button mFormatconversionReChoose;
    private Button mFormatconversionHandle;
    private Button mFormatconversionShare;
    /**
     * Index of the chosen output format, set from the grid position: 0 is JPEG, 1 is PNG and 2 is
     * WEBP, matching the order of the labels built in init and the switch cases in Handle_Format
     * and Handlepath.
     */
    private int type = 0;//默认JPEG
    /**
     * Absolute path of the last file written by Handle_Format; share reads it only after a
     * successful Handle_Format call, so it is set whenever it is read.
     */
    private String fixedpath;
    /**
     * Source image path; null means nothing usable is loaded, and Handle_Format then refuses to
     * convert with a warning.
     */
    private String imgpath = null;
    /**
     * Base name of the scratch file Handle_Format writes; a suffix is appended, so every
     * conversion to the same format overwrites the same file, e.g. type 1 gives 裁剪图形0001.png.
     */
    private String fixedname = "裁剪图形0001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_format_conversion);
        // init needs the layout inflated above, since it looks up every view by id.
        init();

    }

    public void init() {
        mFormatconversionTitlebar = findViewById(R.id.formatconversion_titlebar);
        mFormatconversionImg = findViewById(R.id.formatconversion_img);
        mFormatconversionCustom = findViewById(R.id.formatconversion_custom);
        mFormatconversionReChoose = findViewById(R.id.formatconversion_re_choose);
        mFormatconversionHandle = findViewById(R.id.formatconversion_handle);
        mFormatconversionShare = findViewById(R.id.formatconversion_share);

        // Three columns with three labels puts every format choice on a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mFormatconversionCustom.setLayoutManager(layoutManager);
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.blue01), 5, 5, 99);
        mFormatconversionCustom.addItemDecoration(itemDecoration);
        List<String> strings = new ArrayList<>();
        strings.add("JPG/JPEG");
        strings.add("PNG");
        strings.add("WEBP");

        Recyle_Adapter02 recyleAdapter02 = new Recyle_Adapter02(this, strings, Color.RED, R.drawable.bianhua01, 0);
        recyleAdapter02.set_linsize(32);
        mFormatconversionCustom.setAdapter(recyleAdapter02);
        recyleAdapter02.setCustomcolor(15, 17);
        recyleAdapter02.setClick(new Recyle_Adapter02.click() {
            @Override
            public void result(int position) {
                // The position is stored as is and only the conversion methods interpret it, so
                // reordering the labels in strings changes which format each label produces.
                type = position;
            }
        });
        recyleAdapter02.textcolor(Color.WHITE);

        Chu_Loading.setBaccolor(true, Color.WHITE);
        Chu_Loading.set(Color.BLACK, 0, "正在处理...");
        // The spinner is dismissed in either Glide callback, right after into() returns, or in the
        // catch block.
        Chu_Loading.getInstance(this).show();
        try {
            // getStringArrayExtra returns null when the extra is absent, so the length check then
            // throws and the catch shows the reselect warning; an empty array skips loading and
            // leaves imgpath null.
            String[] imgPaths = getIntent().getStringArrayExtra("imgpaths");
            if (imgPaths.length != 0) {
                // imgpath is set before the load finishes, so a conversion started while Glide is
                // still loading decodes this path directly; onLoadFailed clears it later if the
                // load fails.
                imgpath = imgPaths[0];
                Glide.with(this).load(imgPaths[0]).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Shows the error drawable, and clearing imgpath makes later conversions
                        // refuse this image. Returning true keeps Glide from replacing the error
                        // drawable with its own (empty) error placeholder.
                        target.onLoadFailed(ContextCompat.getDrawable(Format_Conversion.this, R.drawable.error));
                        imgpath = null;
                        Chu_Loading.getInstance(Format_Conversion.this).dismiss();
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        Chu_Loading.getInstance(Format_Conversion.this).dismiss();

                        // Returning false lets Glide put the drawable into the ImageView as usual.
                        return false;
                    }
                }).into(mFormatconversionImg);
                Chu_Loading.getInstance(Format_Conversion.this).dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Chu_Loading.getInstance(this).dismiss();
            ToastUtil.warning("出错了，请重新选择图片");
        }

        mFormatconversionReChoose.setOnClickListener(this);
        mFormatconversionHandle.setOnClickListener(this);
        mFormatconversionShare.setOnClickListener(this);
        mFormatconversionTitlebar.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.formatconversion_re_choose:
                // Asks for exactly one replacement image; choose_grallery updates imgpath and the
                // preview.
                choose_grallery(1);
                break;
            case R.id.formatconversion_handle:
                Chu_Loading.setBaccolor(true, Color.WHITE);
                Chu_Loading.set(Color.BLACK, 0, "正在处理...");
                Chu_Loading.getInstance(Format_Conversion.this).show();
                // Decoding and file writing run on the background executor, and every outcome goes
                // back through runOnUiThread to dismiss the spinner.
                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Handle_Format writes the fixed-name copy first; only when that works
                        // does save_op encode again into a separately named file and record it.
                        if (Handle_Format()) {
                            if (save_op()) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the spinner stays 268 ms longer before the
                                        // success toast appears.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                Chu_Loading.getInstance(Format_Conversion.this).dismiss();
                                                ToastUtil.success("保存成功！");
                                            }
                                        }, 268L);

                                    }
                                });


                            } else {
                                // save_op or Handlepath has already shown a warning on failure, so
                                // this branch only closes the spinner.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Chu_Loading.getInstance(Format_Conversion.this).dismiss();
                                    }
                                });
                            }
                        } else {
                            // Handle_Format has already shown its warning, so only the spinner is
                            // closed here.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Chu_Loading.getInstance(Format_Conversion.this).dismiss();
                                }
                            });
                        }
                    }
                });

                break;
            case R.id.formatconversion_share:
                // Converts again with the current type before sharing, so the shared file matches
                // the format selected now. A failed conversion has warned and shares nothing.
                if (Handle_Format()) {
                    CropImageApplication.getInstance().Share_img(this, fixedpath);
                }
                break;
        }
    }

    /**
     * Writes the converted image under a numbered title via Handlepath, then acts on the stored
     * "issaveb" flag; returns false only when Handlepath returned null.
     */
    private boolean save_op() {
        // If HandleData.count returned 3, the title is 格式转换3 and Handlepath appends the suffix,
        // e.g. 格式转换3.webp for type 2.
        String title = "格式转换" + HandleData.count("conversion");
        String path = Handlepath(title);
        if (path != null) {
            // When issaveb is true the path goes to noticSystem and then to FileUtils.delete_File;
            // an exception from the delete is only logged and the method still returns true.
            if (CropImageApplication.getInstance().getBooleanData("issaveb")) {
                CropImageApplication.getInstance().noticSystem(path);
                try {
                    FileUtils.delete_File(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Otherwise the file stays in the files directory and an Imgs record with title,
                // path and current time is stored through insertData.
                Imgs imgs = new Imgs();
                imgs.setTitle(title);
                imgs.setPath(path);
                imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                CropImageApplication.getInstance().insertData(imgs);
            }
            return true;
        } else {
            Chu_Loading.getInstance(this).dismiss();
            ToastUtil.warning("出错了");
            return false;
        }

    }

    /**
     * Decodes imgpath, compresses it in the selected format into memory and writes the bytes to
     * filesDir under fixedname plus suffix, storing the absolute path in fixedpath. Returns true
     * only when every step completed; any exception is logged, shown as a warning and yields
     * false, leaving fixedpath at its previous value.
     */
    private boolean Handle_Format() {
        try {
            if (imgpath == null) {
                ToastUtil.warning("出错了，请重新选择");
                return false;
            }
            // decodeFile returns null for a file it cannot decode; the compress call below then
            // throws and ends in the catch block.
            Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            String suffix = "";
            // A type outside 0 to 2 would leave suffix and the byte buffer empty; the grid only
            // offers positions 0 to 2.
            switch (type) {
                case 0:
                    //JPEG
                    suffix = ".jpg";
                    // Quality 100 affects JPEG and WEBP; PNG is lossless and ignores the quality
                    // value.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    break;
                case 1:
                    //PNG
                    suffix = ".png";
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    break;
                case 2:
                    //WEBP
                    suffix = ".webp";
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, os);
                    break;
            }
            InputStream is = new ByteArrayInputStream(os.toByteArray());
            File file = new File(CropImageApplication.getContext().getFilesDir(), fixedname + suffix);
            // The file is created only when absent; an existing one is truncated by the
            // FileOutputStream opened next, so the earlier conversion is replaced.
            if (!file.exists()) {
                File fileParent = new File(file.getParent());
                fileParent.mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[10];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The bytes pass ten at a time from the in-memory stream into bos unchanged, so the
            // file ends up holding exactly the compressed bytes written to os.
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fos.write(bos.toByteArray());

            bos.close();
            is.close();
            fos.flush();
            fos.close();
            // Set only after the stream is closed, so share receives the path of a fully written
            // file.
            fixedpath = file.getAbsolutePath();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.warning("处理错误，请重新处理或者重新导入图片！");
        }
        return false;
    }


    /**
     * Repeats the decode, compress and write steps of Handle_Format, but names the file title plus
     * suffix so each save gets its own file, and returns the path instead of storing it; null
     * signals failure after the warning toast.
     */
    private String Handlepath(String title) {
        try {
            // imgpath is not rechecked here; in the save flow this runs only after Handle_Format
            // succeeded, which checked it.
            Bitmap bitmap = BitmapFactory.decodeFile(imgpath);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            String suffix = "";
            switch (type) {
                case 0:
                    //JPEG
                    suffix = ".jpg";
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                    break;
                case 1:
                    //PNG
                    suffix = ".png";
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                    break;
                case 2:
                    //WEBP
                    suffix = ".webp";
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, os);
                    break;
            }
            InputStream is = new ByteArrayInputStream(os.toByteArray());
            File file = new File(CropImageApplication.getContext().getFilesDir(), title + suffix);
            if (!file.exists()) {
                File fileParent = new File(file.getParent());
                fileParent.mkdirs();
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = new byte[10];
            int len = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            while ((len = is.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            fos.write(bos.toByteArray());

            bos.close();
            is.close();
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.warning("处理错误，请重新处理或者重新导入图片！");
        }
        return null;
    }

    /*
     * 获取相册图片
     */
    private void choose_grallery(int selectNum) {
        // Opens the picker for selectNum images, passing the files directory path; a non-empty
        // result replaces imgpath and the preview with the first photo, while an empty result or a
        // cancel only warns and keeps the previous image.
        YYChoseSDK.getInstance(this)
                .chosePic(false, "裁剪图形",String.valueOf(CropImageApplication.getContext().getFilesDir()), selectNum,
                        new YYChoseSDK.OnSelectListener() {
                            @Override
                            public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                                if (photos.size() != 0) {
                                    Chu_Loading.setBaccolor(true, Color.WHITE);
                                    Chu_Loading.set(Color.BLACK, 0, "正在处理...");
                                    Chu_Loading.getInstance(Format_Conversion.this).show();
                                    // Set before the load so later conversions use the new image
                                    // right away; onLoadFailed clears it if Glide cannot load the
                                    // file.
                                    imgpath = photos.get(0).path;
                                    Glide.with(Format_Conversion.this).load(photos.get(0).path).listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            target.onLoadFailed(ContextCompat.getDrawable(Format_Conversion.this, R.drawable.error));
                                            imgpath = null;
                                            Chu_Loading.getInstance(Format_Conversion.this).dismiss();
                                            return true;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            return false;
                                        }
                                    }).into(mFormatconversionImg);
                                    // The spinner is closed once the request is queued;
                                    // onLoadFailed also closes it, and onResourceReady returns
                                    // false so Glide shows the image normally.
                                    Chu_Loading.getInstance(Format_Conversion.this).dismiss();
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
    public void onTitleClick(View view) {

    }

    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onMenuClick(View view) {
        // The callback sets the vip02 int to 0 and the svipdata flag to true whatever value isvip
        // holds.
        ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isvip) {
                ToastUtil.info("感谢支持！");
                CropImageApplication.getInstance().setIntData("vip02", 0);
                CropImageApplication.getInstance().setBooleanData("svipdata", true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu that triggers onMenuClick's ad is hidden when ADSDK.mIsGDT is set or
        // nowCheckVersion starts with HW, and shown otherwise; this is decided again on every
        // resume.
        if (ADSDK.mIsGDT) {
            mFormatconversionTitlebar.showIvMenu(false);
        } else {
            Log.d("测试","测试aaa在此" +ADSDK.nowCheckVersion);
            if (ADSDK.nowCheckVersion.startsWith("HW")) {
                mFormatconversionTitlebar.showIvMenu(false);
            } else {
                mFormatconversionTitlebar.showIvMenu(true);
            }
        }
    }


}
