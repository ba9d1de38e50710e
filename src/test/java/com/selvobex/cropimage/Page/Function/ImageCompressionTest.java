/*
 * Drives the compression screen under Robolectric with a 1000x1500 JPEG from TestSupport.picture.
 * The test saves at the screen's starting setting, picks the fourth chip, saves again, then
 * compares the two stored files and the share intent. Last, it deletes the source and checks that
 * a save then fails: it shows the error toast, adds no history row and leaves no loading dialog
 * showing.
 */
package com.selvobex.cropimage.Page.Function;

import static com.selvobex.cropimage.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvobex.cropimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ImageCompressionTest {
    @Test
    public void qualityPreviewSaveAndShare() throws Exception {
        String src = picture("src.jpg", 1000, 1500);
        Intent i = new Intent().putExtra("imgpaths", new String[]{src});
        Image_Compression a = Robolectric.buildActivity(Image_Compression.class, i).setup().get();
        TextView msg = a.findViewById(R.id.imgcompress_msg);
        // The message is filled in by background work, so the test polls it; waitUntil runs the
        // main looper between checks.
        waitUntil(() -> msg.length() > 0);
        String best = msg.getText().toString();
        // Both sizes stay 1000*1500 because compression changes only the file size here; the KB
        // values vary, so the pattern accepts any decimal.
        assertTrue(best, best.matches("原图：1000\\*1500 [\\d.]+KB  压缩后：1000\\*1500 [\\d.]+KB"));
        save(a.findViewById(R.id.imgcompress_handle));
        RecyclerView chips = a.findViewById(R.id.imgcompress_custom);
        assertEquals(4, chips.getChildCount());
        chips.getChildAt(3).performClick();
        // Waiting for a different message makes the second save follow the recalculation for the
        // picked chip.
        waitUntil(() -> !best.contentEquals(msg.getText()));
        save(a.findViewById(R.id.imgcompress_handle));
        // Titles carry a running count, so the second save is titled 图片压缩2.
        assertEquals("图片压缩2", rows().get(1).getTitle());
        File q100 = new File(rows().get(0).getPath()), q40 = new File(rows().get(1).getPath());
        assertTrue(q40.getName().endsWith(".jpg"));
        // The second file being smaller shows that the chip lowered the output size.
        assertTrue(q40.length() < q100.length());
        Bitmap b = BitmapFactory.decodeFile(q40.getPath());
        assertEquals(1000, b.getWidth());
        assertEquals(1500, b.getHeight());
        Uri uri = share(a.findViewById(R.id.imgcompress_share)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("裁剪图形0001.jpg", uri.getLastPathSegment());
        // a source that is gone by the time of saving stores nothing
        assertTrue(new File(src).delete());
        ShadowToast.reset();
        // Clicked directly, not through save(), because save() waits for a success toast that
        // never comes here.
        a.findViewById(R.id.imgcompress_handle).performClick();
        waitUntil(() -> "出错了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows().size());
        // Even after the failure, no loading dialog is left on screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
