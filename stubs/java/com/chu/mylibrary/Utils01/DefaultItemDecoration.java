// Stand-in for the outside library's RecyclerView divider (no registry serves it): leaves a gap
// right of and below each item and paints it in one colour.
package com.chu.mylibrary.Utils01;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DefaultItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint mPaint = new Paint();
    private final int mWidth;
    private final int mHeight;

    public DefaultItemDecoration(int color, int width, int height, int unused) {
        mPaint.setColor(color);
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, mWidth, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int left = child.getLeft();
            int top = child.getTop();
            int right = child.getRight();
            int bottom = child.getBottom();
            c.drawRect(right, top, right + mWidth, bottom + mHeight, mPaint);
            c.drawRect(left, bottom, right, bottom + mHeight, mPaint);
        }
    }
}
