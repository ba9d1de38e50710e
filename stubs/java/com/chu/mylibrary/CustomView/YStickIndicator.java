// Stand-in for the outside UI library's page indicator (no registry serves it): one dot per page,
// the current one highlighted.
package com.chu.mylibrary.CustomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class YStickIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mGap;
    private int mTotalCount;
    private int mCurIndex;

    public YStickIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 4 * density;
        mGap = 10 * density;
    }

    public void setTotalCount(int totalCount) {
        mTotalCount = totalCount;
        requestLayout();
        invalidate();
    }

    public void setCurIndex(int curIndex) {
        mCurIndex = curIndex;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = (int) (mTotalCount * 2 * mRadius + Math.max(0, mTotalCount - 1) * mGap);
        int height = (int) (4 * mRadius);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float step = 2 * mRadius + mGap;
        float x = (getWidth() - (mTotalCount * step - mGap)) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mTotalCount; i++) {
            mPaint.setColor(i == mCurIndex ? Color.BLUE : 0x80888888);
            canvas.drawCircle(x + i * step, y, mRadius, mPaint);
        }
    }
}
