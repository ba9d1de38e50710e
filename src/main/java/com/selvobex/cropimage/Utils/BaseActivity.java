package com.selvobex.cropimage.Utils;

import androidx.fragment.app.FragmentActivity;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {
}
