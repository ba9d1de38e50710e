/*
 * Adds both pages once and switches between them by toggling the visibility of their container
 * views from the tab group's checked id.
 */
package com.selvobex.cropimage;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import com.selvobex.cropimage.Page.Home;
import com.selvobex.cropimage.Page.Set;
import com.selvobex.cropimage.Utils.BaseActivity;

/**
 * 启动页：首页和设置两个标签页。两个Fragment同时加入，因为它们在onActivityCreated里通过Activity查找自己的控件。
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Only on a fresh start: after recreation the fragment manager restores both fragments,
        // and adding them again would stack duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_home, new Home())
                    .add(R.id.main_set, new Set())
                    .commit();
        }
        View home = findViewById(R.id.main_home);
        View set = findViewById(R.id.main_set);
        ((RadioGroup) findViewById(R.id.main_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than these two tabs hides both containers.
                home.setVisibility(checkedId == R.id.main_tab_home ? View.VISIBLE : View.GONE);
                set.setVisibility(checkedId == R.id.main_tab_set ? View.VISIBLE : View.GONE);
            }
        });
    }
}
