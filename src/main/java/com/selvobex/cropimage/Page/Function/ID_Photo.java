/*
 * Activity that replaces the background of a person photo. It shows the first path passed in the
 * "imgpaths" extra and lets the user pick either an image background or a solid colour from a
 * two-cell grid. It then hands the photo and that background to YYPeopleSDK.Matting on a
 * background executor. The matted bitmap is kept in resultBitmap, shown in the image view and
 * saved under a fixed cache name, and the share button sends that saved path. The click handler,
 * HandleTotarget, the reselect flow and the save path all share symbol, type and imgpath. Each
 * callback in HandleTotarget that ends a run sets symbol back to false.
 */
package com.selvobex.cropimage.Page.Function;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.chu.hwai.SDK.YYPeopleSDK;
import com.chu.mylibrary.ToolsView.Chu_Loading;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.Utils01.TimeUtils;
import com.chu.mylibrary.tools.FileUtils;
import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.Handle.HandleData;
import com.selvobex.cropimage.R;
import com.selvobex.cropimage.Tools.Recyle_Adapter02;
import com.selvobex.cropimage.Utils.BaseActivity;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yycolorpickerlibrary.Core.YYColorPickerSDK;
import com.youyi.yyviewsdklibrary.Dialog.util.BackgroundExecutor;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ID_Photo extends BaseActivity implements View.OnClickListener, TitleBarView.onItemClickListener {

    private TitleBarView mIdphotoTitlebar;
    private ImageView mIdphotoImg;
    private RecyclerView mIdphotoCustom;
    private Button mIdphotoRechoose;
    private Button mIdphotoShare;
    //传过来的图片地址
    private String imgpath = null ;
    //标记添加按钮是否被连续点击
    private boolean symbol ;
    /**
     * Adapter for the two background options; the position it reports on click becomes type, so
     * the order of list entries must match the cases in HandleTotarget.
     */
    private Recyle_Adapter02 mAdapter ;
    /**
     * Labels in index order: position 0 is the image background, position 1 the solid colour,
     * matching the values type can take.
     */
    private List<String> list ;
    /**
     * Set only by a successful matting, so it stays null until one finishes; onClick passes it to
     * Share_img.
     */
    private String fixedpath;//处理后的图片自动保存的地址
    /**
     * Every matting saves under this same name, so fixedpath always refers to the latest saved
     * result.
     */
    private String fixedname = "裁剪图形0001" ;//保存图片在应用缓存的名字

    /**
     * Null until a matting succeeds and set back to null when one fails; save_op refuses to save
     * while it is null.
     */
    private Bitmap resultBitmap = null ;//保存图片

    //当前选中的类型，标记  图片背景=0，纯色背景=1 ,未选择=-1
    private int type ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.funct_id_photo);
        init();
    }

    public void init(){

        mIdphotoTitlebar = findViewById(R.id.idphoto_titlebar);
        mIdphotoImg = findViewById(R.id.idphoto_img);
        mIdphotoCustom = findViewById(R.id.idphoto_custom);
        mIdphotoRechoose = findViewById(R.id.idphoto_rechoose);
        mIdphotoShare = findViewById(R.id.idphoto_share);

        // Two columns, so the two options sit side by side in one row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,2);
        mIdphotoCustom.setLayoutManager(gridLayoutManager);
        DefaultItemDecoration defaultItemDecoration = new DefaultItemDecoration(getResources().getColor(R.color.Recyle_Line),5,5,99);
        mIdphotoCustom.addItemDecoration(defaultItemDecoration);

        list = new ArrayList<>();
        list.add("图片背景");
        list.add("纯色背景");
        mAdapter = new Recyle_Adapter02(this, list,Color.BLUE,R.drawable.border03,Color.WHITE);
        mIdphotoCustom.setAdapter(mAdapter);
        mAdapter.set_linsize(32);
        mAdapter.setCustomcolor(15,17);
        mAdapter.textcolor(Color.BLACK);

        type = -1;
        // Toggle guard: when symbol is false, a click sets it true, records the position in type
        // and starts HandleTotarget. A click that arrives while symbol is still true only clears
        // it and starts nothing. The click after that starts a new run. For example, tapping
        // option 1 twice quickly runs one colour pick, and the second tap just re-arms the
        // handler.
        mAdapter.setClick(new Recyle_Adapter02.onRecyle02Listner() {
            @Override
            public void click(int i) {
                if (symbol){
                    symbol = false;
                }else {
                    symbol = true;
                    type = i;
                    HandleTotarget();
                }

            }
        });


        // A white indicator stays up while the first image loads through Glide.
        Chu_Loading.setBaccolor(true, Color.WHITE);
        Chu_Loading.set(Color.BLACK, 0, "正在处理...");
        Chu_Loading.getInstance(this).show();
        // A missing "imgpaths" extra makes getStringArrayExtra return null and imgpaths.length
        // throw. The catch turns that into a warning, and imgpath stays null so HandleTotarget
        // refuses later.
        try {
            String[] imgpaths = getIntent().getStringArrayExtra("imgpaths");
            // An empty array skips loading and leaves imgpath null, so a later matting request is
            // refused with a warning.
            if (imgpaths.length != 0){
                imgpath = imgpaths[0];
                Glide.with(this)
                        .load(imgpaths[0])
                        .listener(new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                target.onLoadFailed(ContextCompat.getDrawable(ID_Photo.this, R.drawable.error));
                                // Clearing imgpath makes HandleTotarget reject matting for an
                                // image that failed to load.
                                imgpath = null ;
                                Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                // Returning true keeps Glide from replacing the error drawable
                                // with its own (empty) error placeholder.
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                // Returning false lets Glide put the loaded drawable into
                                // mIdphotoImg itself.
                                return false;
                            }
                        })
                        .into(mIdphotoImg);
                // The indicator is also dismissed right after the request is started, before
                // either listener callback runs.
                Chu_Loading.getInstance(this).dismiss();
            }
        }catch (Exception e){
            e.printStackTrace();
            Chu_Loading.getInstance(this).dismiss();
            ToastUtil.warning("出错了，请重新选择图片");
        }

        mIdphotoRechoose.setOnClickListener(this);
        mIdphotoShare.setOnClickListener(this);
        mIdphotoTitlebar.setOnItemClickListener(this);
    }

    /**
     * 把图片修改成想要的结果
     */
    private void HandleTotarget(){
        // Without a usable source path there is nothing to matte. Symbol is reset here so the next
        // option click starts a run again instead of being swallowed by the toggle guard.
        if (imgpath == null){
            ToastUtil.warning("出现错误，请重新选择！");
            Chu_Loading.getInstance(this).dismiss();
            symbol = false;
            return;
        }
        // Decoded once on the calling thread and captured by both background branches;
        // BitmapFactory.decodeFile returns null when the file cannot be decoded.
        Bitmap src = BitmapFactory.decodeFile(imgpath);
        switch (type){
            //图片背景
            case 0:
                // Image background: the user picks one photo, which becomes the background that
                // Matting composes the person onto.
                YYChoseSDK
                        .getInstance(this)
                        .chosePic(false, 1, new YYChoseSDK.OnSelectListener() {
                            @Override
                            public void onResult(ArrayList<Photo> result, boolean original) {
                                // An empty pick ends the run like a cancel: no matting, indicator
                                // closed, toggle guard re-armed.
                                if (result.size() == 0){
                                    ToastUtil.warning("没有选择图片！");
                                    Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                    symbol = false;
                                    return;
                                }
                                Chu_Loading.setBaccolor(true, "0");
                                Chu_Loading.set(Color.WHITE, 0, "正在处理...");
                                Chu_Loading.getInstance(ID_Photo.this).show();
                                // The chosen background is decoded on the UI thread before the
                                // heavy matting work is handed off.
                                Bitmap target = BitmapFactory.decodeFile(result.get(0).path);

                                BackgroundExecutor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Matting runs inside BackgroundExecutor. Its listener may
                                        // be called off the main thread, so all view updates are
                                        // posted with runOnUiThread.
                                        YYPeopleSDK.Matting(src, target, new YYPeopleSDK.YYPeopleSDKListener() {
                                            @Override
                                            public void result(boolean success, Object matted) {
                                                runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (success){
                                                            resultBitmap = (Bitmap) matted;
                                                            mIdphotoImg.setImageBitmap(resultBitmap);
                                                            // In this branch the file is saved inside the UI
                                                            // runnable, after the image view has been updated.
                                                            fixedpath = CropImageApplication.getInstance().saveBitmpToAPPFile((Bitmap) matted,fixedname);
                                                            Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                                            symbol = false;
                                                        }else {
                                                            ToastUtil.warning("抠图失败");
                                                            Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                                            resultBitmap = null ;
                                                            symbol = false;
                                                        }
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });


                            }

                            // Closing the picker without a choice ends the run and re-arms the
                            // click guard.
                            @Override
                            public void onCancel() {
                                Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                symbol = false;
                            }
                        });

                break;
            //纯色背景
            case 1:
                // Solid colour: the picker opens with white preselected, and the chosen colour is
                // turned into a small bitmap used as the background.
                YYColorPickerSDK.getInstance().choseColor(this, Color.WHITE, true, new YYColorPickerSDK.OnColorListener() {
                    @Override
                    public void result(int color, String hexColor) {
                        Chu_Loading.setBaccolor(true, Color.WHITE);
                        Chu_Loading.set(Color.BLACK, 0, "正在处理...");
                        Chu_Loading.getInstance(ID_Photo.this).show();
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {

                                // The background is a 30×30 bitmap of the chosen colour.
                                // Color.parseColor throws IllegalArgumentException if hexColor is
                                // not in a format it accepts.
                                YYPeopleSDK.Matting(src, colorToBitmap(Color.parseColor(hexColor), 30, 30), new YYPeopleSDK.YYPeopleSDKListener() {
                                    @Override
                                    public void result(boolean success, Object matted) {
                                        if (success){
                                            // resultBitmap and fixedpath are set before the post, so
                                            // the posted runnable shows the new bitmap.
                                            resultBitmap = (Bitmap) matted;
                                            fixedpath = CropImageApplication.getInstance().saveBitmpToAPPFile((Bitmap) matted,fixedname);
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                                    mIdphotoImg.setImageBitmap(resultBitmap);
                                                    symbol = false;
                                                }
                                            });
                                        }else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                                    resultBitmap = null ;
                                                    symbol = false;
                                                    ToastUtil.warning("抠图失败");
                                                }
                                            });

                                        }
                                    }
                                });
                            }
                        });


                    }
                });
                break;
            // Reached when type is -1, which choose_grallery sets before calling here. No matting
            // runs; the indicator closes and the click guard is re-armed.
            default:
                Chu_Loading.getInstance(this).dismiss();
                symbol = false;
                break;
        }
    }


    /**
     * Returns a new ARGB_8888 bitmap of width×height filled with one colour. For example,
     * colorToBitmap(Color.RED, 30, 30) gives 900 pixels, all red. The caller owns the returned
     * bitmap.
     */
    private Bitmap colorToBitmap(int color, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //重新选择
            case R.id.idphoto_rechoose:
                choose_grallery(1);
                break;
            //分享
            case R.id.idphoto_share:
                // type is set as soon as an option is clicked, and fixedpath holds the most recent
                // successful matting's saved path, or null if none has finished.
                if (type == -1){
                    ToastUtil.warning("请选择抠图类型！");
                    return;
                }
                CropImageApplication.getInstance().Share_img(this,fixedpath);
                break;
        }
    }

    /**
     * 相册 选择
     */
    private void choose_grallery(int selectNum){
        // selectNum is the most photos that can be picked; only result.get(0) is used.
        YYChoseSDK
                .getInstance(this)
                .chosePic(false,"裁剪图形", String.valueOf(CropImageApplication.getContext().getFilesDir()), selectNum, new YYChoseSDK.OnSelectListener() {
                    @Override
                    public void onResult(ArrayList<Photo> result, boolean original) {
                        if (result.size() != 0){
                            Chu_Loading.setBaccolor(true, Color.WHITE);
                            Chu_Loading.set(Color.BLACK, 0, "正在处理...");
                            Chu_Loading.getInstance(ID_Photo.this).show();
                            // imgpath is set before the load starts; the failure listener clears
                            // it again if Glide cannot load the file.
                            imgpath = result.get(0).path;
                            Glide.with(ID_Photo.this)
                                    .load(result.get(0).path)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            target.onLoadFailed(ContextCompat.getDrawable(ID_Photo.this, R.drawable.error));
                                            imgpath = null ;
                                            Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                            return true;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            Chu_Loading.getInstance(ID_Photo.this).dismiss();
                                            return false;
                                        }
                                    }).into(mIdphotoImg);
                            // Resetting type and the adapter data returns the screen to the
                            // "nothing chosen" state. With type at -1, the HandleTotarget call
                            // below only closes the indicator and clears symbol, so the user must
                            // pick a background again for the new photo.
                            type = -1;
                            mAdapter.setData(list,Color.BLUE,Color.WHITE);
                            HandleTotarget();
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


    @Override
    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onMenuClick(View view) {
        // Same guard as sharing: saving needs an option to have been chosen at least once.
        if (type == -1){
            ToastUtil.warning("请选择抠图类型！");
            return;
        }
        Chu_Loading.setBaccolor(true, Color.WHITE);
        Chu_Loading.set(Color.BLACK, 0, "正在处理...");
        Chu_Loading.getInstance(this).show();
        save_op();
    }
    /**
     * 保存
     */
    private void save_op(){
        // The record gets its timestamp before the null check; it is only used on the branch that
        // stores a database entry.
        Imgs imgs = new Imgs();
        imgs.setTime(TimeUtils.getCurrentTimeByDate(new Date()));
        if (resultBitmap == null){
            ToastUtil.warning("抠图失败");
            Chu_Loading.getInstance(ID_Photo.this).dismiss();
            return;
        }
        // The name is a fixed prefix plus the value HandleData.count returns for the "idphoto"
        // key.
        String name = "背景替换"+ HandleData.count("idphoto");
        String url = CropImageApplication.getInstance().saveBitmpToAPPFile(resultBitmap,name);
        // When the "issaveb" preference is true, the file is announced to the system through
        // noticSystem and then the app-side copy is deleted, so no Imgs record is written.
        // Otherwise the file stays in app storage and an Imgs record with its name, path and time
        // is inserted.
        if (CropImageApplication.getInstance().getBooleanData("issaveb")){
            CropImageApplication.getInstance().noticSystem(url);
            try {
                FileUtils.delete_File(url);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            imgs.setTitle(name);
            imgs.setPath(url);
            // An empty url means the save produced no file; the record is not inserted and the
            // activity stays open.
            if (url.equals("")){
                ToastUtil.warning("出错了");
                Chu_Loading.getInstance(ID_Photo.this).dismiss();
                return;
            }
            CropImageApplication.getInstance().insertData(imgs);
        }
        // Both ways of saving wait 300 ms before closing the indicator, finishing the activity and
        // showing the success toast.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Chu_Loading.getInstance(ID_Photo.this).dismiss();
                finish();
                ToastUtil.success("保存成功！");
            }
        },300);

    }
}
