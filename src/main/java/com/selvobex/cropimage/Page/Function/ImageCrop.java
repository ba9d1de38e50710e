/*
 * Activity for free or fixed-ratio cropping of the first image in the "imgpaths" extra. The image
 * is decoded into a CropImageView, and a radio group switches between free cropping, fixed ratios,
 * rotation and flips. The title bar's menu action runs save_op on a background executor. save_op
 * reads the cropped bitmap, saves it and either announces it to the system or records it in the
 * app's database. The result is then reported back on the UI thread, and unlike the
 * background-replacement screen, this activity stays open after saving.
 */
package com.selvobex.cropimage.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.chu.mylibrary.tools.FileUtils;
import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Customview.crop.CropImageType;
import com.selvobex.cropimage.Customview.crop.CropImageView;
import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.Handle.HandleData;
import com.selvobex.cropimage.R;
import com.selvobex.cropimage.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.Date;

public class ImageCrop extends BaseActivity implements TitleBarView.onItemClickListener {

    private TitleBarView mImgcropTitlebar;
    private CropImageView mImgcropCropmageView;
    private RadioButton mImgcrop1;
    private RadioButton mImgcrop2;
    private RadioButton mImgcrop3;
    private RadioButton mImgcrop4;
    private RadioButton mImgcrop5;
    private RadioButton mImgcrop6;
    private RadioButton mImgcrop7;
    private RadioButton mImgcrop8;
    private RadioButton mImgcrop9;
    private RadioGroup mImgcropModes;

    /**
     * First path from the launching intent; it is the only image this screen edits.
     */
    private String mPath ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_image_crop);
        init();
    }

    public void init(){

        mImgcropTitlebar = findViewById(R.id.imgcrop_titlebar);
        mImgcropCropmageView = findViewById(R.id.imgcrop_cropmageView);
        mImgcrop1 = findViewById(R.id.imgcrop1);
        mImgcrop2 = findViewById(R.id.imgcrop2);
        mImgcrop3 = findViewById(R.id.imgcrop3);
        mImgcrop4 = findViewById(R.id.imgcrop4);
        mImgcrop5 = findViewById(R.id.imgcrop5);
        mImgcrop6 = findViewById(R.id.imgcrop6);
        mImgcrop7 = findViewById(R.id.imgcrop7);
        mImgcrop8 = findViewById(R.id.imgcrop8);
        mImgcrop9 = findViewById(R.id.imgcrop9);
        mImgcropModes = findViewById(R.id.imgcrop_modes);

        String[] imgpaths = getIntent().getStringArrayExtra("imgpaths");
        if (imgpaths.length != 0){
            mPath = imgpaths[0];
        }else {
            ToastUtil.err("出错了");
            finish();
        }

        Bitmap target = BitmapFactory.decodeFile(mPath);
        // The corner bitmap drawn at the crop overlay's handles comes from a drawable resource.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_button);
        mImgcropCropmageView.setCropOverlayCornerBitmap(bitmap);
        mImgcropCropmageView.setImageBitmap(target);

        // The view starts in free-ratio mode, matching the first radio option.
        mImgcropCropmageView.setGuidelines(1);
        mImgcropCropmageView.setFixedAspectRatio(false);
        mImgcropTitlebar.setOnItemClickListener(this);
        mImgcropModes.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Modes 3–5 pass ratios in tens: 30:20 is 3:2, 40:30 is 4:3 and 160:90 is 16:9.
                // Mode 2 only locks whatever ratio the view already holds. RadioGroup fires only
                // when the checked button changes, so rotating by another 90° needs a different
                // button to be picked in between. Rotating or flipping keeps the current ratio
                // setting, and imgcrop9 has no case here.
                switch (checkedId){
                    case R.id.imgcrop1:
                        mImgcropCropmageView.setFixedAspectRatio(false);
                        break;
                    case R.id.imgcrop2:
                        mImgcropCropmageView.setFixedAspectRatio(true);
                        break;
                    case R.id.imgcrop3:
                        mImgcropCropmageView.setFixedAspectRatio(true);
                        mImgcropCropmageView.setAspectRatio(30,20);
                        break;
                    case R.id.imgcrop4:
                        mImgcropCropmageView.setFixedAspectRatio(true);
                        mImgcropCropmageView.setAspectRatio(40,30);
                        break;
                    case R.id.imgcrop5:
                        mImgcropCropmageView.setFixedAspectRatio(true);
                        mImgcropCropmageView.setAspectRatio(160,90);
                        break;
                    case R.id.imgcrop6:
                        mImgcropCropmageView.rotateImage(90);
                        break;
                    case R.id.imgcrop7:
                        mImgcropCropmageView.reverseImage(CropImageType.REVERSE_TYPE.UP_DOWN);
                        break;
                    case R.id.imgcrop8:
                        mImgcropCropmageView.reverseImage(CropImageType.REVERSE_TYPE.LEFT_RIGHT);
                        break;
                }
            }
        });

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
        Chu_Loading.setBaccolor(true, Color.WHITE);
        Chu_Loading.set(Color.BLACK, 0, "正在处理...");
        Chu_Loading.getInstance(this).show();
        // The crop is saved off the UI thread, and save_op's boolean decides which follow-up is
        // posted back to the main thread.
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (save_op()){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On success, the indicator stays up for 668 ms before it closes and
                            // the success toast appears.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Chu_Loading.getInstance(ImageCrop.this).dismiss();
                                    ToastUtil.success("保存成功！");
                                }
                            },668);

                        }
                    });

                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On failure, save_op has already shown its warning; this only closes
                            // the indicator.
                            Chu_Loading.getInstance(ImageCrop.this).dismiss();
                        }
                    });

                }
            }
        });
    }
    /**
     * 保存图片
     */
    private boolean save_op(){
        // The file name is a fixed prefix plus the value HandleData.count returns for the
        // "freedom" key.
        String name = "自由裁剪"+ HandleData.count("freedom");
        Bitmap bitmap = mImgcropCropmageView.getCroppedImage();
        String path = CropImageApplication.getInstance().saveBitmpToAPPFile(bitmap,name);
        // A null path from saveBitmpToAPPFile is treated as a failed save.
        if (path != null){
            // Same split as the background-replacement screen: when "issaveb" is true the file
            // goes to the system and the app copy is deleted; otherwise an Imgs record with name,
            // path and time is inserted.
            if (CropImageApplication.getInstance().getBooleanData("issaveb")){
                CropImageApplication.getInstance().noticSystem(path);
                try {
                    FileUtils.delete_File(path);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                Imgs imgs = new Imgs();
                imgs.setTitle(name);
                imgs.setPath(path);
                imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
                CropImageApplication.getInstance().insertData(imgs);
            }
            return true;
        }else {
            Chu_Loading.getInstance(this).dismiss();
            ToastUtil.warning("出错了");
            return false;
        }

    }
}
