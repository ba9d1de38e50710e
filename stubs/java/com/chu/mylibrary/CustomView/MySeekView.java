// Stand-in for the outside UI library's slider (no registry serves it): a SeekBar from 0 to 10
// that reports the user's moves.
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;

public class MySeekView extends FrameLayout {
    private final SeekBar mSeekBar;
    private onItemChangListener mListener;

    public interface onItemChangListener {
        void result(int index);
    }

    public MySeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSeekBar = new SeekBar(context);
        mSeekBar.setMax(10);
        addView(mSeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && mListener != null) {
                    mListener.result(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /** Moves the slider without a callback; safe from any thread. */
    public void setProgress(int progress) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mSeekBar.setProgress(progress);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> mSeekBar.setProgress(progress));
        }
    }

    public void setOnItemChangeListener(onItemChangListener listener) {
        mListener = listener;
    }
}
