/*
 * Saves a circle crop and then a star crop of a 300×400 test picture through Crop_Graphic and
 * checks each saved bitmap. save taps the title-bar menu, waits for the loading dialog to close,
 * expects the success toast, and then reads the nth Imgs row, which must be titled "形状裁剪" plus n.
 * Both results must be 300×300 with transparent corners and the source's colours around the
 * centre. One point lies inside the circle but outside the star, which tells the two shapes apart.
 */
package com.selvobex.cropimage.Page.Function;

import static com.selvobex.cropimage.TestSupport.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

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
public class CropGraphicTest {
    @Test
    public void savesCircleThenStar() throws Exception {
        Intent in = new Intent().putExtra("imgpaths", new String[]{picture("cg_src.png", 300, 400)});
        Activity a = Robolectric.buildActivity(Crop_Graphic.class, in).setup().get();
        Bitmap circle = save(a, 1);
        // Choosing the star changes the shape before the second save; the activity stays open
        // between saves.
        a.findViewById(R.id.cropgraphic_star).performClick();
        Bitmap star = save(a, 2);
        for (Bitmap b : new Bitmap[]{circle, star}) {
            assertEquals(300, b.getWidth());
            assertEquals(300, b.getHeight());
            // Pixels near the corners lie outside both shapes and must be fully transparent.
            assertEquals(0, Color.alpha(b.getPixel(2, 2)));
            assertEquals(0, Color.alpha(b.getPixel(297, 297)));
            // window starts at y=50 of the source: its centre is the source's middle
            assertEquals(RED, b.getPixel(140, 140));
            assertEquals(YELLOW, b.getPixel(160, 160));
        }
        // inside the circle, outside the star (towards its upper-right inner corner)
        assertEquals(GREEN, circle.getPixel(220, 53));
        assertEquals(0, Color.alpha(star.getPixel(220, 53)));
    }

    private static Bitmap save(Activity a, int n) throws Exception {
        findByText(a.getWindow().getDecorView(), "菜单").performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        // idleFor runs inside the wait so the main-thread work of the save keeps running while the
        // dialog is polled.
        waitUntil(() -> {
            idleFor(100);
            return !loading.isShowing();
        });
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        List<Imgs> rows = CropImageApplication.getInstance().queryAll(Imgs.class);
        // Rows build up across saves, so after the nth save there are exactly n, and the newest is
        // last.
        assertEquals(n, rows.size());
        Imgs row = rows.get(n - 1);
        assertEquals("形状裁剪" + n, row.getTitle());
        return BitmapFactory.decodeFile(row.getPath());
    }
}
