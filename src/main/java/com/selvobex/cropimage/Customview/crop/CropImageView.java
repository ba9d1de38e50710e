/*
 * Touch handling picks a drag mode on ACTION_DOWN, one of four corners or a whole-window move, and
 * each move turns the fractions into view pixels with window(), clamps them to mImageRect and
 * stores them back with setWindow. setImageBitmap, rotateImage and reverseImage replace or refit
 * the bitmap and reset the window. Nothing is drawn or touchable until fitImage has run on a
 * laid-out view, which onSizeChanged handles. getCroppedImage scales the same fractions by the
 * bitmap's own size.
 */
package com.selvobex.cropimage.Customview.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop window on top that can be moved and resized by
 * touch. The window is kept as fractions of the image (0..1), so it maps both to view and to
 * bitmap coordinates, also before the view has been laid out.
 */
public class CropImageView extends View {

    /**
     * Corner indices 0..3 are stored straight in mDrag, so MOVE is 4 to stay clear of them and
     * NONE is -1.
     */
    private static final int NONE = -1, MOVE = 4;

    private Bitmap mBitmap;
    private Bitmap mCornerBitmap;
    private final RectF mImageRect = new RectF();
    // Crop window as fractions of the image: left, top, right, bottom.
    private float mL = 0, mT = 0, mR = 1, mB = 1;
    private int mGuidelines = 1;
    private boolean mFixed = false;
    /**
     * Width over height of a fixed window; setAspectRatio(16, 9) gives about 1.778.
     */
    private float mRatio = 1f;

    private int mDrag = NONE;
    private float mLastX, mLastY;
    /**
     * Scaled by screen density: at density 2 a corner reacts within 48 px and the window cannot be
     * dragged smaller than 80 px per side.
     */
    private final float mTouchRadius, mMinSize;
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mDimPaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float d = getResources().getDisplayMetrics().density;
        mTouchRadius = 24 * d;
        mMinSize = 40 * d;
        // Semi-transparent black, painted over the image outside the window.
        mDimPaint.setColor(0x99000000);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(2 * d);
        mGuidePaint.setColor(0x88FFFFFF);
        mGuidePaint.setStrokeWidth(1 * d);
        mCornerPaint.setColor(Color.WHITE);
        mCornerPaint.setStrokeWidth(4 * d);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Refits before resetting so the new bitmap's display rect is ready; on an unlaid view
        // fitImage returns early and onSizeChanged fits it later.
        fitImage();
        resetWindow();
    }

    public void setCropOverlayCornerBitmap(Bitmap bitmap) {
        mCornerBitmap = bitmap;
        invalidate();
    }

    /** 0 off, 1 always on, 2 only while touching. */
    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixed) {
        mFixed = fixed;
        // Only turning the lock on resets the window; turning it off keeps the current window as
        // it is.
        if (fixed) {
            resetWindow();
        }
    }

    public void setAspectRatio(int x, int y) {
        mRatio = x / (float) y;
        if (mFixed) {
            resetWindow();
        }
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        // createBitmap with this matrix makes a bitmap sized to the rotated bounds, so 90 degrees
        // swaps width and height.
        matrix.postRotate(degrees);
        transform(matrix);
    }

    public void reverseImage(CropImageType.REVERSE_TYPE type) {
        Matrix matrix = new Matrix();
        if (type == CropImageType.REVERSE_TYPE.UP_DOWN) {
            matrix.postScale(1, -1);
        } else {
            matrix.postScale(-1, 1);
        }
        transform(matrix);
    }

    /** The window's area in the bitmap's own pixels. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null) {
            return null;
        }
        int bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        // Example: bw 1000, mL 0.25, mR 0.75 gives x 250 and w 500; the clamps keep x inside the
        // bitmap, w at least 1 and x + w within bw.
        int x = Math.max(0, Math.min(Math.round(mL * bw), bw - 1));
        int y = Math.max(0, Math.min(Math.round(mT * bh), bh - 1));
        int w = Math.max(1, Math.min(Math.round((mR - mL) * bw), bw - x));
        int h = Math.max(1, Math.min(Math.round((mB - mT) * bh), bh - y));
        return Bitmap.createBitmap(mBitmap, x, y, w, h);
    }

    private void transform(Matrix matrix) {
        if (mBitmap == null) {
            return;
        }
        // Filtering smooths the result when the matrix is not a plain flip or a multiple of 90
        // degrees.
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        fitImage();
        resetWindow();
    }

    /** Whole image, or with a fixed ratio the largest centred window of that ratio (in bitmap pixels). */
    private void resetWindow() {
        mL = 0; mT = 0; mR = 1; mB = 1;
        if (mFixed && mBitmap != null) {
            float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
            // Example with ratio 1: a 1600x900 bitmap is wider than 1, so fw = 900 / 1600 =
            // 0.5625, mL = 0.21875 and mR = 0.78125, full height.
            if (bw / bh > mRatio) {
                float fw = bh * mRatio / bw;
                mL = (1 - fw) / 2;
                mR = mL + fw;
            } else {
                // Image taller than the ratio: the window spans the full width and is centred
                // vertically.
                float fh = bw / mRatio / bh;
                mT = (1 - fh) / 2;
                mB = mT + fh;
            }
        }
        invalidate();
    }

    /** Display rect of the bitmap: centred, scaled to fit, ratio kept. */
    private void fitImage() {
        // Before layout the width is 0; mImageRect keeps its last value, empty at first, so onDraw
        // and onTouchEvent do nothing.
        if (mBitmap == null || getWidth() == 0) {
            return;
        }
        float bw = mBitmap.getWidth(), bh = mBitmap.getHeight();
        // Example: a 1080x1500 view and a 2000x1000 bitmap give scale min(0.54, 1.5) = 0.54, a
        // 1080x540 rect with top 480.
        float scale = Math.min(getWidth() / bw, getHeight() / bh);
        float left = (getWidth() - bw * scale) / 2, top = (getHeight() - bh * scale) / 2;
        mImageRect.set(left, top, left + bw * scale, top + bh * scale);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private RectF window() {
        float w = mImageRect.width(), h = mImageRect.height();
        // Maps fractions to view pixels inside the displayed image.
        return new RectF(mImageRect.left + mL * w, mImageRect.top + mT * h,
                mImageRect.left + mR * w, mImageRect.top + mB * h);
    }

    private void setWindow(float l, float t, float r, float b) {
        float w = mImageRect.width(), h = mImageRect.height();
        // The inverse of window(); it divides by the rect size, so it is only reached once
        // mImageRect is non-empty.
        mL = (l - mImageRect.left) / w;
        mT = (t - mImageRect.top) / h;
        mR = (r - mImageRect.left) / w;
        mB = (b - mImageRect.top) / h;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null || mImageRect.isEmpty()) {
            return;
        }
        canvas.drawBitmap(mBitmap, null, mImageRect, mBitmapPaint);
        RectF win = window();
        int vw = getWidth(), vh = getHeight();
        // Top and bottom bands span the full width; the side bands only cover the window's height,
        // so no area is dimmed twice.
        canvas.drawRect(0, 0, vw, win.top, mDimPaint);
        canvas.drawRect(0, win.bottom, vw, vh, mDimPaint);
        canvas.drawRect(0, win.top, win.left, win.bottom, mDimPaint);
        canvas.drawRect(win.right, win.top, vw, win.bottom, mDimPaint);
        // Mode 2 shows the two-by-two thirds lines only while a drag is active.
        if (mGuidelines == 1 || (mGuidelines == 2 && mDrag != NONE)) {
            for (int i = 1; i < 3; i++) {
                float x = win.left + win.width() * i / 3, y = win.top + win.height() * i / 3;
                canvas.drawLine(x, win.top, x, win.bottom, mGuidePaint);
                canvas.drawLine(win.left, y, win.right, y, mGuidePaint);
            }
        }
        canvas.drawRect(win, mBorderPaint);
        float len = mTouchRadius * 0.8f;
        for (int i = 0; i < 4; i++) {
            // Same corner numbering as in onTouchEvent: even is left, i < 2 is top.
            float cx = (i % 2 == 0) ? win.left : win.right, cy = (i < 2) ? win.top : win.bottom;
            if (mCornerBitmap != null) {
                // The corner bitmap is centred on the corner point.
                canvas.drawBitmap(mCornerBitmap, cx - mCornerBitmap.getWidth() / 2f,
                        cy - mCornerBitmap.getHeight() / 2f, null);
            } else {
                // Signs make the two short strokes point into the window from each corner.
                float sx = (i % 2 == 0) ? 1 : -1, sy = (i < 2) ? 1 : -1;
                canvas.drawLine(cx, cy, cx + sx * len, cy, mCornerPaint);
                canvas.drawLine(cx, cy, cx, cy + sy * len, mCornerPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || mImageRect.isEmpty()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        RectF win = window();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Corners: 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right.
                mDrag = NONE;
                for (int i = 0; i < 4; i++) {
                    float cx = (i % 2 == 0) ? win.left : win.right, cy = (i < 2) ? win.top : win.bottom;
                    // Corners are tested before the inside, so a touch near a corner resizes
                    // rather than moves; the first corner in range wins.
                    if (Math.hypot(x - cx, y - cy) <= mTouchRadius) {
                        mDrag = i;
                        break;
                    }
                }
                if (mDrag == NONE && win.contains(x, y)) {
                    mDrag = MOVE;
                }
                mLastX = x;
                mLastY = y;
                invalidate();
                // Returning false on ACTION_DOWN means this view gets no further events for that
                // gesture.
                return mDrag != NONE;
            case MotionEvent.ACTION_MOVE:
                if (mDrag == MOVE) {
                    // dx is clamped so the window can slide up to mImageRect's edges but no
                    // further; e.g. 10 px of room on the left limits a -30 px move to -10.
                    float dx = Math.max(mImageRect.left - win.left, Math.min(x - mLastX, mImageRect.right - win.right));
                    float dy = Math.max(mImageRect.top - win.top, Math.min(y - mLastY, mImageRect.bottom - win.bottom));
                    setWindow(win.left + dx, win.top + dy, win.right + dx, win.bottom + dy);
                } else if (mDrag != NONE) {
                    dragCorner(win, x, y);
                }
                // Kept for MOVE deltas only; dragCorner works from the absolute touch point.
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDrag = NONE;
                invalidate();
                return true;
        }
        return false;
    }

    /** Moves corner mDrag to (x, y); the opposite corner stays, the window stays in the image. */
    private void dragCorner(RectF win, float x, float y) {
        // The opposite corner (ox, oy) stays fixed, and maxW and maxH are the room from it to the
        // image edges in the drag direction.
        boolean left = mDrag % 2 == 0, top = mDrag < 2;
        float ox = left ? win.right : win.left, oy = top ? win.bottom : win.top;
        float maxW = left ? ox - mImageRect.left : mImageRect.right - ox;
        float maxH = top ? oy - mImageRect.top : mImageRect.bottom - oy;
        // Finger distance from the fixed corner, capped by the room and then raised to mMinSize,
        // so dragging past the fixed corner stops at the minimum size.
        float w = Math.max(mMinSize, Math.min(left ? ox - x : x - ox, maxW));
        float h = Math.max(mMinSize, Math.min(top ? oy - y : y - oy, maxH));
        if (mFixed) {
            // The display keeps the bitmap's ratio, so the ratio holds in view pixels too.
            w = Math.max(w, h * mRatio);
            h = w / mRatio;
            if (w > maxW) {
                w = maxW;
                h = w / mRatio;
            }
            if (h > maxH) {
                h = maxH;
                w = h * mRatio;
            }
        }
        // Final caps keep the window inside the image even when mMinSize is more than the room
        // left.
        w = Math.min(w, maxW);
        h = Math.min(h, maxH);
        // Rebuilds the rect from the fixed corner, growing left or up when the dragged corner is
        // on that side.
        float l = left ? ox - w : ox, t = top ? oy - h : oy;
        setWindow(l, t, l + w, t + h);
    }
}
