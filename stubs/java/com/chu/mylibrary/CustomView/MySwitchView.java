// Stand-in for the outside UI library's switch row (no registry serves it): a label taken from
// android:text, followed by a Switch.
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

public class MySwitchView extends LinearLayout {
    private final Switch mSwitch;
    private onItemClickListener mListener;
    private boolean mSetting;

    public interface onItemClickListener {
        void onChecked(boolean isChecked);

        void onItemClick(View view);
    }

    public MySwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence label = a.getText(0);
        a.recycle();

        TextView text = new TextView(context);
        text.setText(label);
        text.setTextSize(16);
        addView(text, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mSwitch = new Switch(context);
        addView(mSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Only user changes are reported: setChecked raises mSetting while it runs.
        mSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            if (!mSetting && mListener != null) {
                mListener.onChecked(isChecked);
            }
        });
        setOnClickListener(v -> {
            mSwitch.toggle();
            if (mListener != null) {
                mListener.onItemClick(v);
            }
        });
    }

    public void setChecked(boolean checked) {
        mSetting = true;
        mSwitch.setChecked(checked);
        mSetting = false;
    }

    public void setOnItemClickListener(onItemClickListener listener) {
        mListener = listener;
    }
}
