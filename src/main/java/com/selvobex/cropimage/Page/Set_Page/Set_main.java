package com.selvobex.cropimage.Page.Set_Page;

import android.os.Bundle;

import com.selvobex.cropimage.Page.Set;
import com.selvobex.cropimage.R;
import com.selvobex.cropimage.Utils.BaseActivity;

/**
 * The settings page (the Set fragment) on a screen of its own.
 */
public class Set_main extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_main);
        getSupportFragmentManager().beginTransaction().add(R.id.set_main_container, new Set()).commit();
    }
}
