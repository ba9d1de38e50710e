/*
 * Exercises the crop screen on a 300x400 PNG. It first saves each aspect-ratio button's result,
 * then saves a rotation followed by two flips. The test method and tap share the activity and the
 * save counter, so taps must run in order on one activity. Each tap saves through the menu and
 * checks the new history row's title before decoding its file.
 */
package com.selvobex.cropimage.Page.Function;

import static com.selvobex.cropimage.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImageCropTest {
    /**
     * The activity under test; ratiosRotateFlip sets it before any tap.
     */
    private Activity a;
    /**
     * The number of saves so far; tap raises it before it checks the row count and the numbered
     * title.
     */
    private int saved;

    @Test
    public void ratiosRotateFlip() throws Exception {
        Intent in = new Intent().putExtra("imgpaths", new String[]{picture("ic_src.png", 300, 400)});
        a = Robolectric.buildActivity(ImageCrop.class, in).setup().get();
        // Each pair is a button id and the height expected at width 300: 200 and 225 are 2/3 and
        // 3/4 of 300, and 169 is 168.75 (9/16 of 300) rounded.
        int[][] ratios = {{R.id.imgcrop3, 200}, {R.id.imgcrop4, 225}, {R.id.imgcrop5, 169}};
        for (int[] r : ratios) {
            Bitmap b = tap(r[0]);
            // The full width is kept, because the 300x400 source is taller than each ratio needs.
            assertEquals(300, b.getWidth());
            assertEquals(r[1], b.getHeight());
        }
        // After this click the crop covers the whole picture, as the 400-wide rotated result below
        // shows.
        a.findViewById(R.id.imgcrop1).performClick();
        // rotated 90° clockwise: the left column goes to the top
        Bitmap b = tap(R.id.imgcrop6);
        assertEquals(400, b.getWidth());
        // quads order is top-left, top-right, bottom-left, bottom-right, so the source's blue
        // bottom-left quadrant is now top-left.
        assertArrayEquals(new int[]{BLUE, RED, YELLOW, GREEN}, quads(b));
        // Transforms build on the previous result: this one swaps the top and bottom halves of the
        // rotated picture, and imgcrop8 then swaps its left and right halves.
        assertArrayEquals(new int[]{YELLOW, GREEN, BLUE, RED}, quads(tap(R.id.imgcrop7)));
        assertArrayEquals(new int[]{GREEN, YELLOW, RED, BLUE}, quads(tap(R.id.imgcrop8)));
    }

    /** Taps the mode, saves through the menu and decodes the new history row's file. */
    private Bitmap tap(int id) throws Exception {
        a.findViewById(id).performClick();
        // The save action is the view whose text or content description is 菜单.
        findByText(a.getWindow().getDecorView(), "菜单").performClick();
        // The loading dialog is the latest one the click showed; each poll advances the looper
        // clock by 100 ms so that delayed dismissal can run.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> {
            idleFor(100);
            return !loading.isShowing();
        });
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        List<Imgs> rows = CropImageApplication.getInstance().queryAll(Imgs.class);
        assertEquals(++saved, rows.size());
        assertEquals("自由裁剪" + saved, rows.get(saved - 1).getTitle());
        return BitmapFactory.decodeFile(rows.get(saved - 1).getPath());
    }

    /**
     * Samples the centre of each quadrant in the order picture() paints them: red, green, blue,
     * yellow for an untouched source.
     */
    private static int[] quads(Bitmap b) {
        int w = b.getWidth(), h = b.getHeight();
        return new int[]{b.getPixel(w / 4, h / 4), b.getPixel(3 * w / 4, h / 4),
                b.getPixel(w / 4, 3 * h / 4), b.getPixel(3 * w / 4, 3 * h / 4)};
    }
}
