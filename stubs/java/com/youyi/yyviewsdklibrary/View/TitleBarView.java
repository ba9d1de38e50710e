// Stand-in for the view library's title bar: back icon, title (android:text) and menu icon,
// built in code.
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarView extends LinearLayout {
    private final TextView mTitle;
    private final TextView mMenu;
    private onItemClickListener mListener;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence title = a.getText(0);
        a.recycle();

        TextView back = addItem("〈", "返回", 0);
        mTitle = addItem(title, "标题", 1);
        mMenu = addItem("⋮", "菜单", 0);
        back.setOnClickListener(v -> {
            if (mListener != null) mListener.onBackClick(v);
        });
        mTitle.setOnClickListener(v -> {
            if (mListener != null) mListener.onTitleClick(v);
        });
        mMenu.setOnClickListener(v -> {
            if (mListener != null) mListener.onMenuClick(v);
        });
    }

    private TextView addItem(CharSequence text, String description, float weight) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setContentDescription(description);
        addView(tv, new LayoutParams(weight > 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void showIvMenu(boolean show) {
        mMenu.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }

    public interface onItemClickListener {
        void onBackClick(View v);

        void onTitleClick(View v);

        void onMenuClick(View v);
    }
}
