/*
 * Lets the user pick one image, re-encode it at one of four quality levels, compare sizes, then
 * save or share it. A source path from the launching intent or the picker goes to computerpx.
 * computerpx decodes it on a background executor and writes a preview through saveBitmpToAPPFile
 * to a fixed file name. It then shows the result on the UI thread and keeps its path in fixedpath
 * for sharing. Three fields are shared by all handlers: value (current quality), imgpath (current
 * source, null when unusable) and fixedpath (last preview file). The save button re-encodes
 * imgpath with value through save_op, either as a temporary file or as a named file recorded in
 * the database.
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
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chu.mylibrary.CustomView.svprogresshud.SVProgressHUD;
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
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class Image_Compression extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {

    private TitleBarView mImgcompressTitlebar;
    private ImageView mImgcompressImg;
    private TextView mImgcompressMsg;
    private RecyclerView mImgcompressCustom;
    private Button mImgcompressReChoose;
    private Button mImgcompressHandle;
    private Button mImgcompressShare;
    /**
     * Fixed-size list view over qualitys that backs the quality grid.
     */
    private List<String> list;
    /**
     * Parallel to quality_value by index: the label at grid position i selects quality_value[i].
     */
    private String[] qualitys = {"极好", "好", "一般", "差"};

    /**
     * Quality passed to Bitmap.compress; init sets it to 100 before any compression can run.
     */
    private int value=0;
    /**
     * For example, tapping the third cell (position 2) sets value to 60.
     */
    private int[] quality_value={100,80,60,40};
    /**
     * Every preview compression reuses this name, so each new preview overwrites the previous file
     * with the same suffix.
     */
    private String fixedname="裁剪图形0001";
    /**
     * Written on the background thread in computerpx: null before the first compression and an
     * empty string if the write failed.
     */
    private String fixedpath; //压缩后存储的文件路径 用于一键分享
    /**
     * Null means there is no usable source; quality taps and save_op both check it before working.
     */
    private String imgpath=null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_image_compression);


        init();
    }

    public void init() {

        mImgcompressTitlebar = findViewById(R.id.imgcompress_titlebar);
        mImgcompressImg = findViewById(R.id.imgcompress_img);
        mImgcompressMsg = findViewById(R.id.imgcompress_msg);
        mImgcompressCustom = findViewById(R.id.imgcompress_custom);
        mImgcompressReChoose = findViewById(R.id.imgcompress_re_choose);
        mImgcompressHandle = findViewById(R.id.imgcompress_handle);
        mImgcompressShare = findViewById(R.id.imgcompress_share);


        //设置画质选项的recycleview
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        // Four columns put all four quality options on one row.
        mImgcompressCustom.setLayoutManager(manager);
        //设置分隔样式和间隔
        DefaultItemDecoration default_decoration = new DefaultItemDecoration(getResources().getColor(R.color.Recyle_Line), 15, 5, 99);
        mImgcompressCustom.addItemDecoration(default_decoration);


        list = Arrays.asList(qualitys);
        final Recyle_Adapter02 myrecycle02 = new Recyle_Adapter02(this, list, Color.BLUE, R.drawable.border03, 0);
        mImgcompressCustom.setAdapter(myrecycle02);
        myrecycle02.set_linsize(32);

        // Default matches the first option, so the first preview is encoded at quality 100.
        value = quality_value[0];
        myrecycle02.setClick(new Recyle_Adapter02.onRecyle02Listner() {
            @Override
            public void click(int position) {
                // Adapter positions index the four-entry list, which has the same length as
                // quality_value.
                value = quality_value[position];

                if (imgpath!=null){  //已有图片时按新画质重新计算
                    computerpx(imgpath);   //对原始图片进行压缩
                }else {  //如果没有值 即用户没有选择图片 直接提示
                    ToastUtil.warning("出错了！请重新选择图片");
                    // Guarded because no progress HUD may be showing at this point.
                    try{
                        SVProgressHUD.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        });

        try {
            // If the extra is absent, reading length throws a NullPointerException; the catch
            // below absorbs it and imgpath stays null.
            String[] imgpaths = getIntent().getStringArrayExtra("imgpaths");  //只取第一张图片
            if (imgpaths.length != 0) {
                // computerpx takes the path as an argument, so it does not depend on imgpath being
                // set first.
                computerpx(imgpaths[0]);
                imgpath =imgpaths[0];
                Glide.with(this).load(imgpaths[0]).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning true stops Glide from handling the failure itself, so the
                        // error drawable is set by hand. Clearing imgpath makes later quality taps
                        // and saves warn instead of compressing.
                        target.onLoadFailed(ContextCompat.getDrawable(Image_Compression.this, R.drawable.error));
                        mImgcompressMsg.setText("");
                        imgpath =null;
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // False lets Glide put the loaded drawable into the view; computerpx later
                        // replaces it with the compressed preview.
                        return false;
                    }
                }).into(mImgcompressImg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mImgcompressReChoose.setOnClickListener(this);
        mImgcompressHandle.setOnClickListener(this);
        mImgcompressShare.setOnClickListener(this);
        mImgcompressTitlebar.setOnItemClickListener(this);
    }





    private void computerpx(final String path){
        // The HUD is dismissed on the UI thread in both branches below, whether or not the source
        // decodes.
        SVProgressHUD.showWithStatus(this,"正在压缩中");
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Decoding and encoding both happen off the UI thread at full resolution, with no
                // scaling.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    final int width=bitmap.getWidth();
                    final int height=bitmap.getHeight();
                    // value is read when this task runs. The output keeps the source's suffix, and
                    // since the bitmap is never resized, the message below prints the same
                    // dimensions twice.
                    fixedpath = saveBitmpToAPPFile(bitmap,fixedname,value, HandleData.Path_FileFormat(path));
                    final String originalSize= HandleData.FlieSize(Image_Compression.this,path);
                    final String compressedSize= HandleData.FlieSize(Image_Compression.this,fixedpath);
                    //在主线程中更新UI和显示压缩后的图片
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            mImgcompressMsg.setText("原图："+width+"*"+height+" "+originalSize+"  压缩后："+width+"*"+height+" "+compressedSize);
                            // The preview shows the re-decoded compressed file, so visible
                            // artifacts match the chosen quality.
                            mImgcompressImg.setImageBitmap(BitmapFactory.decodeFile(fixedpath));
                            //关闭压缩进度条
                            SVProgressHUD.dismiss();
                        }

                    });


                }else {
                    // Decode failed, for example because the file is not an image: only the HUD
                    // closes, and the message and fixedpath keep their earlier values.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SVProgressHUD.dismiss();
                        }
                    });
                }

            }
        });

    }




    //按后缀选择格式压缩图片 并保存到应用私有目录 返回文件路径 失败返回空字符串
    private String saveBitmpToAPPFile(Bitmap bitmap, String name, int quality, String suffix) {
        // A null bitmap or suffix throws inside this block and ends in the empty-string return.
        try {

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The suffix both selects the format and becomes the extension. PNG is lossless and
            // ignores quality; any suffix without png or webp gets JPEG bytes.
            if (suffix.contains("png")) { //png
                bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
            } else if (suffix.contains("webp")) { //webp
                bitmap.compress(Bitmap.CompressFormat.WEBP, quality, baos);
            } else { //默认均设置为jpeg
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }


            // The encoded bytes are read back from memory and copied into the file below.
            InputStream in = new ByteArrayInputStream(baos.toByteArray());

            // Lives in the app's private files directory; opening a FileOutputStream truncates an
            // existing file, so reusing a name replaces it.
            File file = new File(CropImageApplication.getContext().getFilesDir(), name + "." + suffix);
            if (!file.exists()) {
                File appDir = new File(file.getParent());
                appDir.mkdirs();
                file.createNewFile();
            }
            // try-with-resources closes the file stream even when copying throws.
            try (FileOutputStream fos = new FileOutputStream(file)) {
                byte[] buf = new byte[10];  //每一次从输入流中取出多少字节的数据
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                int len = 0;
                // Copies ten bytes per pass into a second in-memory buffer, so the whole encoded
                // image is held in memory before a single write.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len); // 每次循环一次，就把byte数组中的数据写到输出流中保存起来 输出流是ByteArrayOutputStream 其实是保存在内存中的
                }

                fos.write(out.toByteArray());  //向输出文件中写内容
                out.close();
                in.close();
                fos.flush();
            }

            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Callers treat this empty string as failure.
        return "";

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
        // The callback ignores isSuccess, so the thanks toast and both stored flags are written
        // whether or not the ad succeeded.
        ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isSuccess) {
                ToastUtil.info("感谢支持！");
                CropImageApplication.getInstance().setIntData("vip02", 0);
                CropImageApplication.getInstance().setBooleanData("svipdata", true);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgcompress_re_choose:
                // Passes 1 through to the picker as its select argument; only the first returned
                // photo is used anyway.
                choose_grallery(1);
                break;
            case R.id.imgcompress_handle:
                //显示处理中加载框
                Chu_Loading.setBaccolor(true, Color.WHITE);
                Chu_Loading.set(Color.BLACK, 0, "正在处理...");
                Chu_Loading.getInstance(this).show();

                BackgroundExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Every false return from save_op has already gone through save_failed,
                        // which closes the dialog and warns.
                        if (save_op()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Created on the UI thread, so the Handler posts to the main
                                    // looper; the dialog stays 168 ms longer before the success
                                    // toast.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Chu_Loading.getInstance(Image_Compression.this).dismiss();
                                            ToastUtil.success("保存成功！");

                                        }
                                    }, 168);

                                }
                            });

                        }

                    }
                });

                break;
            case R.id.imgcompress_share:
                // Shares the last preview file. computerpx reruns on every quality tap, so that
                // file matches the current quality when a source was loaded.
                CropImageApplication.getInstance().Share_img(this,fixedpath);

                break;

        }


    }

    /**
     * Runs on the background executor. It decodes and encodes imgpath again at the current value
     * instead of reusing fixedpath, so the preview file is left untouched.
     */
    private boolean save_op(){
        if (imgpath != null) {
            // When the stored flag is true, the image is written as temp plus suffix, handed to
            // noticSystem, then deleted.
            if (CropImageApplication.getInstance().getBooleanData("issaveb")){//先存为临时文件并通知系统 之后删除临时文件
                String save = saveBitmpToAPPFile(BitmapFactory.decodeFile(imgpath), "temp", value, HandleData.Path_FileFormat(imgpath));
                if (save.equals("")) {
                    save_failed("出错了");
                    return false;
                }
                CropImageApplication.getInstance().noticSystem(save);

                try{  //直接删除temp
                    FileUtils.delete_File(save);
                }catch (Exception e){
                    e.printStackTrace();
                }

                return true;

            }else {
                Imgs imgs = new Imgs();
                // The name varies with HandleData.count("compression"), so different counts give
                // separate files instead of overwriting.
                String imgname = "图片压缩" + HandleData.count("compression");//保存的名字
                String save = saveBitmpToAPPFile(BitmapFactory.decodeFile(imgpath), imgname, value, HandleData.Path_FileFormat(imgpath));
                // An empty path means the source did not decode or the write failed.
                if (save.equals("")) {
                    save_failed("出错了");
                    return false;
                }
                imgs.setTitle(imgname);
                imgs.setPath(save);
                // The database record stores title, absolute path and current time.
                imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                //存入数据库
                CropImageApplication.getInstance().insertData(imgs);
                return true;
            }


        } else {
            save_failed("出错了，请重新选择图片");
        }

        return false;
    }

    /**
     * save_op runs on the background executor, so its failure warning and the loading dialog's
     * dismissal are posted to the UI thread.
     */
    private void save_failed(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.warning(msg);
                Chu_Loading.getInstance(Image_Compression.this).dismiss();
            }
        });
    }



    /**
     * Output directory is the app's files directory; select is passed straight to the picker.
     */
    private void choose_grallery(int select) {
        //选择对话框
        YYChoseSDK.getInstance(this).chosePic(false, "裁剪图形", String.valueOf(CropImageApplication.getContext().getFilesDir()), select, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> photos, boolean isOriginal) {
                if (photos.size() != 0) {
                    // Compression starts with the picked path, then the original loads through
                    // Glide with the same failure handling as in init.
                    computerpx(photos.get(0).path);

                    imgpath = photos.get(0).path;
                    Glide.with(Image_Compression.this).load(photos.get(0).path).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            target.onLoadFailed(ContextCompat.getDrawable(Image_Compression.this, R.drawable.error));
                            mImgcompressMsg.setText("");
                            imgpath = null;
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {

                            return false;
                        }
                    }).into(mImgcompressImg);


                } else {
                    // An empty result leaves the previous source, preview and fixedpath in place.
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
        // Runs on every resume: the menu icon that opens the ad is hidden when mIsGDT is set or
        // nowCheckVersion starts with "HW", and shown otherwise.
        if (ADSDK.mIsGDT) {
            mImgcompressTitlebar.showIvMenu(false);
        } else {
            Log.d("测试", "测试aaa在此" + ADSDK.nowCheckVersion);
            if (ADSDK.nowCheckVersion.startsWith("HW")) {
                mImgcompressTitlebar.showIvMenu(false);
            } else {
                mImgcompressTitlebar.showIvMenu(true);
            }

        }
    }


}
