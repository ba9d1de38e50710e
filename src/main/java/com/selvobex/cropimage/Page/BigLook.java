/*
 * Full-screen pager over every stored Imgs record's image path, with a stick indicator and a title
 * bar whose menu shares the image on screen. init loads the paths once, hands them to
 * MyPageAdapter, then opens at the "index" extra. The page listener keeps the indicator and the
 * path field in step with the visible page, and onMenuClick shares that path.
 */
package com.selvobex.cropimage.Page;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chu.mylibrary.CustomView.YStickIndicator;
import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.R;
import com.selvobex.cropimage.Utils.BaseActivity;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

import java.util.List;
import java.util.stream.Collectors;

public class BigLook extends BaseActivity implements TitleBarView.onItemClickListener {
    private TitleBarView mBiglookTitlebar;
    private ViewPager mBigViewPager;
    private YStickIndicator mIndicator;
    private String path;
    private List<Imgs> imgsList;
    private MyPageAdapter pageAdapter;
    private List<String>itemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_look);
        init();
    }
    public void init(){
        mBiglookTitlebar =  findViewById(R.id.biglook_titlebar);
        mBigViewPager = findViewById(R.id.big_view_pager);
        mIndicator = findViewById(R.id.indicator);
         imgsList = CropImageApplication.getInstance().queryAll(Imgs.class);
        // The "index" extra is read as a position in this list, in the order queryAll returns.
        itemList = imgsList.stream().map(Imgs::getPath).collect(Collectors.toList());
        pageAdapter = new MyPageAdapter(itemList);
        mBigViewPager.setAdapter(pageAdapter);
        mIndicator.setTotalCount(itemList.size());
        mBigViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                mIndicator.setCurIndex(position);
                path=itemList.get(position);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
        // Requires at least one stored image and an index below the count, or itemList.get throws
        // IndexOutOfBoundsException. The indicator and path are set directly because selecting the
        // start page, for example index 0, may fire no onPageSelected.
        int index = getIntent().getIntExtra("index", 0);
        mBigViewPager.setCurrentItem(index);
        mIndicator.setCurIndex(index);
        path=itemList.get(index);
        mBiglookTitlebar.setOnItemClickListener(this);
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
        CropImageApplication.getInstance().Share_img(this,path);
    }


    public class MyPageAdapter extends PagerAdapter {
        private List<String> itemList;

        public MyPageAdapter(List<String> paths) {
            this.itemList = paths;
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page object returned by instantiateItem is the ImageView itself, so an identity
            // comparison matches it.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View view = generateItem(position, itemList.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, final int position, @NonNull final Object object) {
            // Pages leaving the pager's retained range are removed; scrolling back recreates them
            // and decodes the file again.
            container.removeView((View) object);
        }

        protected View generateItem(int position, String imagePath) {
            ImageView iv = new ImageView(BigLook.this);
            iv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Decodes the full file at native size for each page created; a null bitmap from an
            // unreadable file leaves only the white background.
            iv.setImageBitmap(BitmapFactory.decodeFile(imagePath));
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            iv.setPadding(dp(5), dp(5), dp(5), dp(5));
            iv.setBackgroundColor(Color.WHITE);
            iv.setOnClickListener(v -> {
            });
            return iv;
        }

        protected int dp(float dpValue) {
            // Converts dp to whole pixels by truncation: 5 dp at a density of 3.0 gives 15.
            return (int) (BigLook.this.getResources().getDisplayMetrics().density * dpValue);
        }
    }
}
