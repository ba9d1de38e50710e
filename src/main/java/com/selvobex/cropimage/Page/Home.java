/*
 * Builds the home screen fragment: a three-column grid of image tools taken from
 * Custom_Enums.Function_en, a save switch bound to a stored boolean, and a title-bar menu. A grid
 * tap first passes an ad gate in the adapter's click listener. click_op then turns the grid
 * position into a tool title or opens HisLook, and choose_grallery01 handles the
 * storage-permission step for that title and maps it to an activity class. choose_grallery02 opens
 * the photo picker and starts that activity with the chosen paths. The menu's ad handler and the
 * grid's ad gate share the "vip02" counter and the "svipdata" flag, both stored through
 * CropImageApplication.
 */
package com.selvobex.cropimage.Page;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chu.mylibrary.CustomView.MySwitchView;
import com.chu.mylibrary.Enity.Recyle01;
import com.chu.mylibrary.Utils01.DefaultItemDecoration;
import com.chu.mylibrary.adapter.Recyle_Adapter01;
import com.selvobex.cropimage.AD.ADSDK;
import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Enity.Custom_Enums;
import com.selvobex.cropimage.Handle.HandleData;
import com.selvobex.cropimage.Handle.HandleFunction01;
import com.selvobex.cropimage.Page.Function.Crop_Graphic;
import com.selvobex.cropimage.Page.Function.Format_Conversion;
import com.selvobex.cropimage.Page.Function.ID_Photo;
import com.selvobex.cropimage.Page.Function.ImageCrop;
import com.selvobex.cropimage.Page.Function.Image_Compression;
import com.selvobex.cropimage.Page.Function.Isometric_Scaling;
import com.selvobex.cropimage.Page.Function.Specify_Dimensions;
import com.selvobex.cropimage.R;
import com.selvobex.cropimage.Utils.RandomUtil;
import com.youyi.yychosesdk.SDK.YYChoseSDK;
import com.youyi.yychosesdk.models.album.entity.Photo;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnCancelListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnConfirmListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The fragment also listens to its own title bar, but only the menu click does any work; the back
 * and title handlers are empty.
 */
public class Home extends Fragment implements TitleBarView.onItemClickListener  {
    private TitleBarView mHomeTitlebar;
    private RecyclerView mHomeCustom;
    private MySwitchView mMainSaveb;
    /**
     * Kept as a field so the long-click handler can hand the same items back to the adapter.
     */
    private List<Recyle01> list;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home, null);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // init is called here, after onCreateView, because every lookup goes through
        // getActivity().findViewById and needs the inflated layout to be in the activity's view
        // tree.
        super.onActivityCreated(savedInstanceState);
        init();
    }

    private void init() {
        mHomeTitlebar=getActivity().findViewById(R.id.home_titlebar);
        mHomeCustom=getActivity().findViewById(R.id.home_custom);

        mHomeTitlebar.setOnItemClickListener(this);
        GridLayoutManager mLayoutManager=new GridLayoutManager(getActivity(),3);
        mHomeCustom.setLayoutManager(mLayoutManager);
        // The settings list uses the same divider colour.
        DefaultItemDecoration dividerItemDecoration=new DefaultItemDecoration(getResources().getColor(R.color.Recyle_Line), 35,35, 99);
        mHomeCustom.addItemDecoration(dividerItemDecoration);
        // The list has one item per Function_en constant, in declaration order, so a grid position
        // equals that constant's ordinal and click_op's case numbers depend on that order; every
        // item gets the same third argument, 1L.
        list = Arrays.stream(Custom_Enums.Function_en.values()).map(function_en -> new Recyle01(function_en.getTitle(), function_en.getIcon(), 1L)).collect(Collectors.toList());
        Recyle_Adapter01 mAdapter=new Recyle_Adapter01(getActivity(),list,true, R.drawable.bianhua01);
        mAdapter.setColor(Color.parseColor("#42453E"));
        mHomeCustom.setAdapter(mAdapter);
        mAdapter.setColor(Color.WHITE);
        mAdapter.setClick(new Recyle_Adapter01.onRecyle01Listner() {
            @Override
            public void click(int i) {
                // Ad gate: the stored "vip02" count is compared with a fresh random threshold
                // drawn with bounds 3 and 18 on every tap, so the same count can pass on one tap
                // and not on the next. For example, a count of 10 shows the ad when the draw is 7
                // but goes straight to the tool when the draw is 12.
                if( HandleData.count("vip02")> RandomUtil.getRandomNum(3,18)){
                    ADSDK.getInstance().showAD(getActivity(), false, new ADSDK.OnADFinishListener() {
                        @Override
                        public void result(boolean over) {
                            // Whatever over reports, the counter is reset to 0, "svipdata" is set
                            // true and the tapped tool still opens, so the ad only delays the
                            // action.
                            ToastUtil.info("感谢支持！");
                            CropImageApplication.getInstance().setIntData("vip02",0);
                            CropImageApplication.getInstance().setBooleanData("svipdata",true);
                            click_op(i);
                        }
                    });
                }else{
                    click_op(i);
                }
            }
            @Override
            public void longclick() {
                // On a long press the adapter gets the same list back, with both flags false.
                mAdapter.setData(list,false,false);
            }
            @Override
            public void checkclick(boolean flag, int i) {

            }
        });
        mMainSaveb=getActivity().findViewById(R.id.main_saveb);
        // The switch starts from the stored "issaveb" value and each toggle writes the new value
        // back, so the stored flag and the switch stay in step.
        mMainSaveb.setChecked(CropImageApplication.getInstance().getBooleanData("issaveb"));
        mMainSaveb.setOnItemClickListener(new MySwitchView.onItemClickListener() {
            @Override
            public void onChecked(boolean isChecked) {
                CropImageApplication.getInstance().setBooleanData("issaveb",isChecked);
            }
            @Override
            public void onItemClick(View view) {

            }

        });
    }

    /**
     * Maps the grid position to the exact title that choose_grallery01 switches on. Positions 0 to
     * 6 all open the picker with 1 as its position argument, 7 opens HisLook with no picker, and
     * any other position does nothing.
     */
    private void click_op(int i) {
        switch (i) {
            case 0:
                choose_grallery01(1,"指定尺寸");
                break;
            case 1:
                choose_grallery01(1,"图片压缩");
                break;
            case 2:
                choose_grallery01(1,"形状裁剪");
                break;
            case 3:
                choose_grallery01(1,"格式转换");
                break;
            case 4:
                choose_grallery01(1,"背景替换");
                break;
            case 5:
                choose_grallery01(1,"自由裁剪");
                break;
            case 6:
                choose_grallery01(1,"等比例缩放");
                break;
            case 7:
                HandleFunction01.Jump_Common(getActivity(), HisLook.class);
                break;
        }
    }

    /**
     * Handles storage access before the picker, branching on ADSDK.nowCheckVersion. For the
     * prefixes "HW" or "HO" it tests READ_EXTERNAL_STORAGE and, if that is missing, asks in a
     * confirm dialog whose confirm button goes on to the picker. Otherwise YYPerUtils.hasSD and
     * sdMI decide, and the picker opens only when the callback reports over as true.
     */
    private void choose_grallery01(int position, String title) {
        if (ADSDK.nowCheckVersion.startsWith("HW") || ADSDK.nowCheckVersion.startsWith("HO")) {
            if(!YYPerUtils.checkHasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                YYSDK.getInstance().showSure(getActivity(), "是否允许我们获取存储权限", "为了正常使用" + title + "功能，我们需要获取存储权限", "取消", "确定", true, true,
                        new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The same title-to-activity switch appears in four branches, and
                                // a title that matches none of the cases opens nothing, so every
                                // copy must keep the exact titles click_op passes.
                                switch (title) {
                                    case "指定尺寸":
                                        choose_grallery02(position, Specify_Dimensions.class);
                                        break;
                                    case "图片压缩":
                                        choose_grallery02(position, Image_Compression.class);
                                        break;
                                    case "形状裁剪":
                                        choose_grallery02(position, Crop_Graphic.class);
                                        break;
                                    case "格式转换":
                                        choose_grallery02(position, Format_Conversion.class);
                                        break;
                                    case "背景替换":
                                        choose_grallery02(position, ID_Photo.class);
                                        break;
                                    case "自由裁剪":
                                        choose_grallery02(position, ImageCrop.class);
                                        break;
                                    case "等比例缩放":
                                        choose_grallery02(position, Isometric_Scaling.class);
                                        break;
                                }
                            }
                        }, new OnCancelListener() {
                            @Override
                            public void onCancel() {
                                // Declining only shows a toast, and no picker opens.
                                ToastUtil.info("好吧");
                            }
                        });
            } else {
                switch (title) {
                    case "指定尺寸":
                        choose_grallery02(position, Specify_Dimensions.class);
                        break;
                    case "图片压缩":
                        choose_grallery02(position, Image_Compression.class);
                        break;
                    case "形状裁剪":
                        choose_grallery02(position, Crop_Graphic.class);
                        break;
                    case "格式转换":
                        choose_grallery02(position, Format_Conversion.class);
                        break;
                    case "背景替换":
                        choose_grallery02(position, ID_Photo.class);
                        break;
                    case "自由裁剪":
                        choose_grallery02(position, ImageCrop.class);
                        break;
                    case "等比例缩放":
                        choose_grallery02(position, Isometric_Scaling.class);
                        break;
                }
            }
        } else {
            if (!YYPerUtils.hasSD()) {
                YYPerUtils.sdMI(getActivity(), "为了正常使用" + title + "功能，我们需要获取存储权限",
                        new OnPerListener() {
                            @Override
                            public void result(boolean over, String msg) {
                                if (over) {
                                    switch (title) {
                                        case "指定尺寸":
                                            choose_grallery02(position, Specify_Dimensions.class);
                                            break;
                                        case "图片压缩":
                                            choose_grallery02(position, Image_Compression.class);
                                            break;
                                        case "形状裁剪":
                                            choose_grallery02(position, Crop_Graphic.class);
                                            break;
                                        case "格式转换":
                                            choose_grallery02(position, Format_Conversion.class);
                                            break;
                                        case "背景替换":
                                            choose_grallery02(position, ID_Photo.class);
                                            break;
                                        case "自由裁剪":
                                            choose_grallery02(position, ImageCrop.class);
                                            break;
                                        case "等比例缩放":
                                            choose_grallery02(position, Isometric_Scaling.class);
                                            break;
                                    }
                                } else {
                                    // A failed permission result ends the same way as a declined
                                    // dialog: a toast and no picker.
                                    ToastUtil.info("好吧");
                                }
                            }
                        });
            } else {
                switch (title) {
                    case "指定尺寸":
                        choose_grallery02(position, Specify_Dimensions.class);
                        break;
                    case "图片压缩":
                        choose_grallery02(position, Image_Compression.class);
                        break;
                    case "形状裁剪":
                        choose_grallery02(position, Crop_Graphic.class);
                        break;
                    case "格式转换":
                        choose_grallery02(position, Format_Conversion.class);
                        break;
                    case "背景替换":
                        choose_grallery02(position, ID_Photo.class);
                        break;
                    case "自由裁剪":
                        choose_grallery02(position, ImageCrop.class);
                        break;
                    case "等比例缩放":
                        choose_grallery02(position, Isometric_Scaling.class);
                        break;
                }
            }
        }
    }
    /**
     * Opens the picker and, on a non-empty result, starts tClass with the selected photos' paths;
     * T only types the class parameter.
     */
    private <T> void choose_grallery02(int position, Class<T> tClass) {
        YYChoseSDK.getInstance(getActivity()).chosePic(false, "裁剪图形", "CropImageApplication.getContext().getFilesDir()", position, new YYChoseSDK.OnSelectListener() {
            @Override
            public void onResult(ArrayList<Photo> list, boolean isOri) {
                // An empty selection and a cancel both end with the same warning toast and start
                // no activity.
                if (list.size()!=0) {
                    Intent intent = new Intent(getActivity(), tClass);
                    if (!(getActivity() instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // Two picked photos, for example, give a two-element array of their path
                    // strings under "imgpaths", in the list's order.
                    List<String> paths=list.stream().map(photo -> photo.path).collect(Collectors.toList());
                    intent.putExtra("imgpaths", paths.toArray(new String[paths.size()]));
                   getActivity().startActivity(intent);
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
    public void onBackClick(View v) {

    }

    @Override
    public void onTitleClick(View v) {

    }

    @Override
    public void onMenuClick(View v) {
        // Handled the same way as the ad gate's callback, so watching from the menu also resets
        // "vip02" to 0 and sets "svipdata", but it opens no tool.
        ADSDK.getInstance().showAD(getActivity(), false, new ADSDK.OnADFinishListener() {
            @Override
            public void result(boolean over) {
                ToastUtil.info("感谢支持！");
                CropImageApplication.getInstance().setIntData("vip02",0);
                CropImageApplication.getInstance().setBooleanData("svipdata",true);

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Menu visibility is worked out again on every resume: hidden when ADSDK.mIsGDT is set or
        // the version starts with "HW", shown otherwise. Unlike choose_grallery01, this check
        // handles the "HO" prefix differently from "HW".
        if(ADSDK.mIsGDT){
            mHomeTitlebar.showIvMenu(false);
        }else{
            Log.d("测试","测试aaa在此"+ADSDK.nowCheckVersion);
            if(ADSDK.nowCheckVersion.startsWith("HW")){
                mHomeTitlebar.showIvMenu(false);
            }else{
                mHomeTitlebar.showIvMenu(true);
            }
        }



    }
}
