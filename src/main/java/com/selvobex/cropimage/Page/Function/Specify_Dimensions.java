/*
 * Lets the user crop a picture to an exact pixel size. A picture arrives through the "imgpaths"
 * intent extra or the picker, and its pixel size and file size are shown. The crop size comes
 * either from one of eight presets in a four-column grid or from the two typed fields, and the
 * grade field decides which source wins. Handleimg centre-crops the decoded picture to that size,
 * enlarging it first when it is too small, saves the result and keeps the returned path in
 * fixedpath. The process button runs Handleimg on a background thread and then save_op stores the
 * result; the share button runs it on the main thread and shares fixedpath.
 */
package com.selvobex.cropimage.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.chu.mylibrary.tools.FileUtils;
import com.selvobex.cropimage.AD.ADSDK;
import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.Handle.HandleData;
import com.selvobex.cropimage.R;
import com.selvobex.cropimage.Tools.MaxNumberInputFilter;
import com.selvobex.cropimage.Tools.Recyle_Adapter02;
import com.selvobex.cropimage.Utils.BaseActivity;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Specify_Dimensions extends BaseActivity implements View.OnClickListener,TitleBarView.onItemClickListener {

    private TitleBarView mSpecifydTitlebar;
    private TextView mSpecifydImgsize;
    private ImageView mSpecifydImg;
    private EditText mSpecifydWidth;
    private EditText mSpecifydHeight;
    private RecyclerView mSpecifydCustom;
    private Button mSpecifydReChoose;
    private Button mSpecifydHandle;
    private Button mSpecifydShare;
    /**
     * Crop width in pixels, paired with cropHeight. init starts both at the first preset, a preset
     * tap copies one row of size, and Handleimg overwrites both from the text fields when grade is
     * 1.
     */
    private int cropWidth;
    //裁剪目标高度
    private int cropHeight;
    /**
     * Each row is {width, height} in pixels, and its index matches the label at the same position
     * in the list built in init, so a grid tap at position 2 picks 649*991. A new preset has to be
     * added to both, in the same order.
     */
    private int[][] size={{295,413},{413,579},{649,991},{390,567},
            {260,378},{413,531},{413,626},{898,1205}};
    /**
     * Stays null until the intent extra or the picker supplies a path, and Handleimg refuses to
     * run while it is null.
     */
    private String imgpath=null;
    /**
     * Path returned by the last successful save in Handleimg. save_op and sharing read the file
     * from here, so they must follow a Handleimg call that returned true.
     */
    private String fixedpath;
    /**
     * The same name is passed to saveBitmpToAPPFile for every crop.
     */
    private String fixedname="裁剪图形0001";
    /**
     * Crop-size source: 0 uses the last tapped preset, or the first one by default, and 1 parses
     * the width and height fields. Focusing either field sets 1 and tapping a preset sets 0, so
     * whichever was touched last wins, even if the fields still hold text.
     */
    private int grade=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_specify_dimensions);
        init();
    }

    public void init(){
        mSpecifydTitlebar = findViewById(R.id.specifyd_titlebar);
        mSpecifydImgsize = findViewById(R.id.specifyd_imgsize);
        mSpecifydImg = findViewById(R.id.specifyd_img);
        mSpecifydWidth = findViewById(R.id.specifyd_width);
        mSpecifydHeight = findViewById(R.id.specifyd_height);
        mSpecifydCustom = findViewById(R.id.specifyd_custom);
        mSpecifydReChoose = findViewById(R.id.specifyd_re_choose);
        mSpecifydHandle = findViewById(R.id.specifyd_handle);
        mSpecifydShare = findViewById(R.id.specifyd_share);
        mSpecifydImg.setAdjustViewBounds(true);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mSpecifydCustom.setLayoutManager(gridLayoutManager);
        DefaultItemDecoration itemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.Recyle_Line), 15, 15, 99);
        mSpecifydCustom.addItemDecoration(itemDecoration);
        List list=new ArrayList();

        list.add("一寸295*413像素");
        list.add("二寸413*579像素");
        list.add("三寸649*991像素");
        list.add("大一寸390*567像素");

        list.add("小一寸260*378像素");
        list.add("小二寸413*531像素");
        list.add("大二寸413*626像素");
        list.add("四寸898*1205像素");

        Recyle_Adapter02 recyle_adapter=new Recyle_Adapter02(this,list,Color.WHITE,R.drawable.border04,0);
        // Default before any tap: the first preset, 295*413.
        cropWidth=size[0][0];
        cropHeight=size[0][1];
        mSpecifydCustom.setAdapter(recyle_adapter);
        recyle_adapter.textcolor(Color.GRAY);
        recyle_adapter.set_linsize(35);
        recyle_adapter.setClick(new Recyle_Adapter02.onRecyle02Listner() {
            @Override
            public void click(int position) {
                // Resetting grade makes the next crop ignore the typed sizes; the text in the
                // fields is left as it is.
                grade=0;
                cropWidth=size[position][0];
                cropHeight=size[position][1];

            }
        });
        //传递过来的图片路径展示
        try {
            // A missing extra leaves imgpaths null, so the length check throws. The catch swallows
            // it, and the screen opens with no picture and imgpath still null until one is picked.
            String[] imgpaths = getIntent().getStringArrayExtra("imgpaths");
            if (imgpaths.length!=0){
                computerpx(imgpaths[0]);
                imgpath=imgpaths[0];
                mSpecifydImg.setImageBitmap(BitmapFactory.decodeFile(imgpaths[0]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSpecifydReChoose.setOnClickListener(this);
        mSpecifydHandle.setOnClickListener(this);
        mSpecifydShare.setOnClickListener(this);
        // Both fields get the same filters, including a MaxNumberInputFilter built with 10000.
        mSpecifydWidth.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new MaxNumberInputFilter(10000)});
        mSpecifydHeight.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new MaxNumberInputFilter(10000)});
        mSpecifydWidth.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    grade=1;
                }
            }
        });
        mSpecifydHeight.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus){
                    grade=1;
                }
            }
        });
        mSpecifydTitlebar.setOnItemClickListener(this);
    }
    //计算路径图片像素
    private void computerpx(String path){
        // The whole file is decoded just to read its dimensions. A file that does not decode
        // leaves the previous size text unchanged.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap!=null){
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            String filesize = HandleData.FlieSize(this, path);
            mSpecifydImgsize.setText("尺寸"+width+"*"+height+"像素"+"   大小"+filesize);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.specifyd_re_choose:
                choose_grallery(1);
                break;
            case R.id.specifyd_handle:
                // Cropping and saving run off the main thread. The Handler is created inside
                // runOnUiThread, so it binds to the main looper, and it dismisses the loading view
                // and shows the success toast 168 ms later.
                Chu_Loading.setBaccolor(true, Color.WHITE);
                Chu_Loading.getInstance(this).show();
                BackgroundExecutor.execute(new Runnable() {
                                               @Override
                                               public void run() {
                                                   if (Handleimg(imgpath)){
                                                       save_op();
                                                       runOnUiThread(new Runnable() {
                                                           @Override
                                                           public void run() {
                                                               new Handler().postDelayed(new Runnable() {
                                                                   public void run() {
                                                                       Chu_Loading.getInstance(Specify_Dimensions.this).dismiss();
                                                                       ToastUtil.success("保存成功！");
                                                                   }
                                                               },168);
                                                           }
                                                       });
                                                   }else {
                                                       // Each false return in Handleimg has already
                                                       // dismissed the loading view, so this dismisses it a
                                                       // second time.
                                                       Chu_Loading.getInstance(Specify_Dimensions.this).dismiss();
                                                   }

                                               }
                                           }
                );

                break;
            case R.id.specifyd_share:
                // Here Handleimg runs on the main thread, so its runOnUiThread blocks execute at
                // once instead of being queued.
                Chu_Loading.setBaccolor(true, Color.parseColor("#f2f2f5"));
                Chu_Loading.getInstance(this).show();
                // A failed crop has already dismissed the loading view and shown its reason.
                if (!Handleimg(imgpath)) {
                    break;
                }
                // The share below starts straight away, while the loading view closes 168 ms
                // later.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Chu_Loading.getInstance(Specify_Dimensions.this).dismiss();
                    }
                },168);
                // The share uses the file that the successful Handleimg call above wrote.
                CropImageApplication.getInstance().Share_img(this,fixedpath);
                break;
        }
    }

    private void save_op() {
        // With the "issaveb" flag set, a copy is saved under the name temp, its path is passed to
        // noticSystem, and then that copy is deleted. No Imgs record is made on this path.
        if (CropImageApplication.getInstance().getBooleanData("issaveb")){
            Bitmap bitmap = BitmapFactory.decodeFile(fixedpath);
            String path = CropImageApplication.getInstance().saveBitmpToAPPFile(bitmap, "temp");
            CropImageApplication.getInstance().noticSystem(path);
            try {
                FileUtils.delete_File(path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            // Otherwise a copy is saved under a counted name, and an Imgs record with the current
            // time, that path and the same name as title is inserted.
            Imgs imgs=new Imgs();
            imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
            // The suffix is whatever HandleData.count returns for the key "specifydp".
            String name = "指定尺寸" + HandleData.count("specifydp");
            String path = CropImageApplication.getInstance().saveBitmpToAPPFile(BitmapFactory.decodeFile(fixedpath),name);
            imgs.setPath(path);
            imgs.setTitle(name);
            CropImageApplication.getInstance().insertData(imgs);
        }
    }

    /**
     * Opens the picker for selectNum pictures, passing the app files directory as one argument.
     * Only the first result is used: it becomes imgpath, its size text is refreshed and it is
     * displayed. An empty result or a cancel only shows a warning and keeps the previous picture.
     */
    private void choose_grallery(final int selectNum){
        YYChoseSDK.getInstance(this).chosePic(
                false,
                "裁剪图形",
                String.valueOf(CropImageApplication.getContext().getFilesDir()),
                selectNum,
                new YYChoseSDK.OnSelectListener() {
                    @Override
                    public void onResult(ArrayList<Photo> result, boolean isOriginal) {
                        if (result.size()!=0){
                            imgpath=result.get(0).path;
                            computerpx(imgpath);
                            mSpecifydImg.setImageBitmap(BitmapFactory.decodeFile(imgpath));
                        }else {
                            ToastUtil.warning("没有选择图片！");
                        }
                    }

                    @Override
                    public void onCancel() {
                        ToastUtil.warning("没有选择图片！");
                    }
                });
    }

    /**
     * Builds the crop and returns whether fixedpath now holds it. The process button calls it from
     * a background thread and share calls it from the main thread, so the focus, hint and preview
     * changes go through runOnUiThread.
     */
    private boolean Handleimg(String imgpath) {
        if (imgpath==null){
            ToastUtil.warning("出现错误，请重新选择图片！");
            Chu_Loading.getInstance(this).dismiss();
            return false;
        }
        // Typed sizes are read only when grade is 1; otherwise cropWidth and cropHeight keep the
        // preset values.
        if (grade==1){
            // Clearing focus does not reset grade, so typed sizes stay in force for later crops
            // until a preset is tapped.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mSpecifydWidth.clearFocus();
                    mSpecifydHeight.clearFocus();
                }
            });

            try {
                // Spaces are stripped first, and an empty, non-numeric or non-positive field ends
                // the crop with a red hint and returns false.
                cropWidth=Integer.parseInt(mSpecifydWidth.getText().toString().replace(" ",""));
                // A zero or negative size cannot be cropped and is refused like an empty field.
                if (cropWidth<=0){
                    throw new NumberFormatException("宽：" + cropWidth);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSpecifydWidth.setHintTextColor(Color.RED);
                        mSpecifydWidth.setHint("输入宽");
                        // requestFocus fires the focus listener, which keeps grade at 1 for the
                        // retry.
                        mSpecifydWidth.requestFocus();
                        Chu_Loading.getInstance(Specify_Dimensions.this).dismiss();
                    }
                });
                return false;
            }
            try {
                // Height is parsed and checked like width. It is reached only after width parsed,
                // so a bad width is reported alone even when height is also bad.
                cropHeight=Integer.parseInt(mSpecifydHeight.getText().toString().replace(" ",""));
                if (cropHeight<=0){
                    throw new NumberFormatException("高：" + cropHeight);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSpecifydHeight.setHintTextColor(Color.RED);
                        mSpecifydHeight.setHint("输入高");
                        mSpecifydHeight.requestFocus();
                        Chu_Loading.getInstance(Specify_Dimensions.this).dismiss();
                    }
                });
                return false;
            }
        }
        Bitmap sourceBitmap = BitmapFactory.decodeFile(imgpath);
        // A file that no longer decodes ends the crop like a missing path.
        if (sourceBitmap==null){
            ToastUtil.warning("出现错误，请重新选择图片！");
            Chu_Loading.getInstance(this).dismiss();
            return false;
        }
        // A source smaller than the crop in either direction is rescaled so its height equals the
        // larger crop side, or more if its width would still fall short of the crop width. For
        // example, a 400*300 source and a 295*413 crop are scaled by 413/300 to about 550*413, and
        // a 200*600 source by 295/200 to 295*885.
        if (sourceBitmap.getWidth()<cropWidth||sourceBitmap.getHeight()<cropHeight){
            // The first bitmap is recycled before resizeImage decodes the file a second time, and
            // the larger crop side is passed as the target height.
            sourceBitmap.recycle();
            sourceBitmap=resizeImage(imgpath,cropWidth<=cropHeight?cropHeight:cropWidth);
        }
        // The output always has exactly cropWidth*cropHeight pixels, in the source's pixel config.
        Bitmap croppedBitmap = Bitmap.createBitmap(cropWidth, cropHeight, sourceBitmap.getConfig());
        Canvas canvas = new Canvas(croppedBitmap);
        // The source rectangle is centred on the picture, then clamped so it stays inside it. For
        // a 1000*800 source and a 295*413 crop, the centre is 500,400, left is 500-147=353 and top
        // is 400-206=194. Both are below the limits 705 and 387, so columns 353 to 648 and rows
        // 194 to 607 are copied one to one.
        int srcCenterX = sourceBitmap.getWidth() / 2;
        int srcCenterY = sourceBitmap.getHeight() / 2;
        int srcLeft = Math.max(srcCenterX - cropWidth / 2, 0);
        int srcTop = Math.max(srcCenterY - cropHeight / 2, 0);
        srcLeft = Math.min(srcLeft, sourceBitmap.getWidth() - cropWidth);
        srcTop = Math.min(srcTop, sourceBitmap.getHeight() - cropHeight);
        Rect srcRect = new Rect(srcLeft, srcTop, srcLeft + cropWidth, srcTop + cropHeight);
        Rect destRect = new Rect(0, 0, cropWidth, cropHeight);
        canvas.drawBitmap(sourceBitmap, srcRect, destRect, null);
        int width = croppedBitmap.getWidth();
        int height = croppedBitmap.getHeight();

        // fixedpath is set before the preview update is posted, because that update reads
        // fixedpath for the file size.
        fixedpath = CropImageApplication.getInstance().saveBitmpToAPPFile(croppedBitmap, fixedname);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSpecifydImg.setImageBitmap(croppedBitmap);
                mSpecifydImgsize.setText("尺寸："+width+"*"+height+"像素"+"   大小："+HandleData.FlieSize(Specify_Dimensions.this,fixedpath));
            }
        });

        return true;
    }

    // 按比例缩放图片，使其高度为指定尺寸，且宽度不小于裁剪宽度
    private Bitmap resizeImage(String imageUrl, int maxWidth) {
        // Scales the freshly decoded picture evenly by the larger of maxWidth/height and
        // cropWidth/width, so the height reaches maxWidth and the width reaches cropWidth.
        // maxWidth therefore acts as the target height.
        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl);
        if (bitmap == null) {
            return null; // 图片解码失败
        }

        // 获取原始图片的宽度和高度
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        // 创建缩放matrix
        Matrix matrix = new Matrix();

        // 计算缩放比例
        float scaleRatio = (float) Math.max((1.0 * maxWidth) / bitmap.getHeight(), (1.0 * cropWidth) / width);
        matrix.preScale(scaleRatio, scaleRatio);

        // 创建缩放后的bitmap
        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Bitmap.createBitmap may hand back the source itself when nothing changes, so the source
        // is recycled only when a new bitmap was made.
        if (resizedBitmap.equals(bitmap)) {
            return resizedBitmap;
        } else {
            bitmap.recycle();
            return resizedBitmap;

        }
    }

    @Override
    public void onBackClick(View view) {
        // Back closes the screen without saving anything.
        this.finish();
    }

    @Override
    public void onMenuClick(View view) {
        // Whatever isSuccess reports, the result thanks the user and stores vip02=0 and
        // svipdata=true in the app's saved data.
        ADSDK.getInstance().showAD(this, false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean isSuccess) {
                ToastUtil.info("感谢支持！");
                CropImageApplication.getInstance().setIntData("vip02",0);
                CropImageApplication.getInstance().setBooleanData("svipdata",true);
            }
        });

    }

    @Override
    public void onTitleClick(View view) {

    }
    @Override
    public void onResume() {
        super.onResume();
        // The menu icon that leads to onMenuClick is hidden when ADSDK.mIsGDT is set or
        // nowCheckVersion starts with "HW", and shown otherwise. Since this runs on every resume,
        // the icon follows the current values.
        if (ADSDK.mIsGDT){
            mSpecifydTitlebar.showIvMenu(false);
        }else if (ADSDK.nowCheckVersion.startsWith("HW")){
            mSpecifydTitlebar.showIvMenu(false);
        }else {
            mSpecifydTitlebar.showIvMenu(true);
        }
    }
}
