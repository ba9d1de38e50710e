/*
 * Covers the custom-size screen, which crops a source picture to a preset or typed size, centred
 * on the source. Each test calls open, which writes the source and fills the shared fields a and
 * src. The tests check a preset crop with its share and a deleted source, a narrow source and an
 * empty or out-of-range width. The last test turns on the album save and checks where the file
 * goes.
 */
package com.selvobex.cropimage.Page.Function;

import static com.selvobex.cropimage.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SpecifyDimensionsTest {
    /**
     * Set by open; every test calls open before it touches the screen.
     */
    private Specify_Dimensions a;

    private String src;

    private void open(int w, int h) throws Exception {
        src = picture("src.png", w, h);
        Intent i = new Intent().putExtra("imgpaths", new String[]{src});
        a = Robolectric.buildActivity(Specify_Dimensions.class, i).setup().get();
        // Runs main-thread work that was queued during setup.
        idleFor(0);
    }

    private void type(int id, String s) {
        EditText e = a.findViewById(id);
        // The field gets focus first, as it would while a user types.
        e.requestFocus();
        e.setText(s);
    }

    /**
     * Clicks the i-th preset in the size list.
     */
    private void chip(int i) {
        ((RecyclerView) a.findViewById(R.id.specifyd_custom)).getChildAt(i).performClick();
    }

    /** Size w x h, the source's quadrants around the centre and towards the edges. */
    private static void check(Bitmap b, int w, int h) {
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
        // d = 4 tests just around the centre; d = w/2 - 3 reaches near the edges, for 295x413 that
        // is x from 3 to 291 and y from 62 to 350.
        for (int d : new int[]{4, w / 2 - 3}) {
            assertEquals(RED, b.getPixel(w / 2 - d, h / 2 - d));
            assertEquals(GREEN, b.getPixel(w / 2 + d, h / 2 - d));
            assertEquals(BLUE, b.getPixel(w / 2 - d, h / 2 + d));
            assertEquals(YELLOW, b.getPixel(w / 2 + d, h / 2 + d));
        }
    }

    @Test
    public void presetCropToHistoryAndShare() throws Exception {
        open(1000, 1500);
        // The width typed here does not matter once a chip is picked: the chip 0 preset gives
        // 295x413.
        type(R.id.specifyd_width, "100");
        chip(0);
        save(a.findViewById(R.id.specifyd_handle));
        Imgs row = rows().get(0);
        assertEquals(1, rows().size());
        assertEquals("指定尺寸1", row.getTitle());
        // A 1000x1500 source cut down to the 295x413 preset.
        check(BitmapFactory.decodeFile(row.getPath()), 295, 413);
        assertNotNull(share(a.findViewById(R.id.specifyd_share)).getParcelableExtra(Intent.EXTRA_STREAM));
        // a source deleted after opening is refused with a warning
        assertTrue(new File(src).delete());
        a.findViewById(R.id.specifyd_handle).performClick();
        // No success toast follows, so the test waits for the warning instead of calling save(),
        // and the row count stays at 1.
        waitUntil(() -> "出现错误，请重新选择图片！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows().size());
    }

    @Test
    public void narrowSourceFillsTheCrop() throws Exception {
        open(200, 600);
        // With no chip picked and nothing typed, the save still gives 295x413.
        save(a.findViewById(R.id.specifyd_handle));
        // The 200-wide source is enlarged to cover the 295-wide crop, so its colours reach near
        // both edges.
        check(BitmapFactory.decodeFile(rows().get(0).getPath()), 295, 413);
    }

    @Test
    public void typedSizeEmptyWidthAndScaleUp() throws Exception {
        open(200, 200);
        type(R.id.specifyd_height, "400");
        a.findViewById(R.id.specifyd_handle).performClick();
        EditText w = a.findViewById(R.id.specifyd_width);
        // An empty width is flagged by a red hint, and nothing is written.
        waitUntil(() -> w.getHintTextColors().getDefaultColor() == Color.RED);
        assertTrue(rows().isEmpty());
        assertFalse(new File(a.getFilesDir(), "裁剪图形0001.png").exists());
        // A width of 0 makes the loading dialog close without storing a row.
        type(R.id.specifyd_width, "0");
        a.findViewById(R.id.specifyd_handle).performClick();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(rows().isEmpty());
        type(R.id.specifyd_width, "10001");
        // 10001 is out of range, so the field is emptied.
        assertEquals("", w.getText().toString());
        type(R.id.specifyd_width, "300");
        save(a.findViewById(R.id.specifyd_handle));
        // A 200x200 source is enlarged to give 300x400.
        check(BitmapFactory.decodeFile(rows().get(0).getPath()), 300, 400);
        // a failed crop shares nothing, not the earlier crop
        type(R.id.specifyd_width, "");
        a.findViewById(R.id.specifyd_share).performClick();
        // After the width is emptied, share starts no activity, even though an earlier crop
        // exists.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void albumSaveLeavesNoRow() throws Exception {
        // The album setting is turned on before the screen opens.
        CropImageApplication.getInstance().setBooleanData("issaveb", true);
        open(1000, 1500);
        chip(7);
        save(a.findViewById(R.id.specifyd_handle));
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // With the album setting on, chip 7's 898x1205 result goes to public Pictures as temp.png.
        check(BitmapFactory.decodeFile(new File(dir, "temp.png").getPath()), 898, 1205);
        assertFalse(new File(a.getFilesDir(), "temp.png").exists());
        // The album save leaves no copy in the files dir and no history row.
        assertTrue(rows().isEmpty());
    }
}
