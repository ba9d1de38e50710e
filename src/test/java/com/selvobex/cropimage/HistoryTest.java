/*
 * Checks the history screens. Rows saved through CropImageApplication are listed in HisLook, a tap
 * opens BigLook at that row's index, and BigLook shares the image of the page it is showing. Each
 * row's bitmap width (3 or 4 px) identifies it, so sharedWidth can tell which image a share
 * carried by decoding it from the content URI. An empty history shows the empty view instead of
 * the list.
 */
package com.selvobex.cropimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.Page.BigLook;
import com.selvobex.cropimage.Page.HisLook;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * Saves a w×5 bitmap under the title and inserts the row, so the width later identifies the
     * row; the time text is built from w as well.
     */
    private void row(String title, int w) {
        CropImageApplication app = CropImageApplication.getInstance();
        Imgs img = new Imgs();
        img.setTitle(title);
        img.setTime("2024-01-0" + w);
        img.setPath(app.saveBitmpToAPPFile(Bitmap.createBitmap(w, 5, Bitmap.Config.ARGB_8888), title));
        app.insertData(img);
    }

    /** Taps the title-bar menu and answers the width of the shared image. */
    private int sharedWidth(Activity a) throws Exception {
        Intent send = TestSupport.share(TestSupport.findByText(a.getWindow().getDecorView(), "菜单"));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        try (InputStream in = a.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in).getWidth();
        }
    }

    @Test
    public void listOpensPagerThatShares() throws Exception {
        row("h1", 3);
        row("h2", 4);
        HisLook his = Robolectric.buildActivity(HisLook.class).setup().get();
        // Lets the list load and lay out before its children are counted.
        TestSupport.idleFor(100);
        RecyclerView list = his.findViewById(R.id.his_items);
        assertEquals(2, list.getChildCount());
        assertNotNull(TestSupport.findByText(list.getChildAt(0), "h1"));
        assertNotNull(TestSupport.findByText(list.getChildAt(1), "h2"));
        list.getChildAt(1).performClick();
        Intent open = shadowOf(his).getNextStartedActivity();
        assertEquals(BigLook.class.getName(), open.getComponent().getClassName());
        // Tapping the second child must pass index 1, the position of "h2".
        assertEquals(1, open.getIntExtra("index", -1));

        BigLook big = Robolectric.buildActivity(BigLook.class, open).setup().get();
        ViewPager pager = big.findViewById(R.id.big_view_pager);
        assertEquals(1, pager.getCurrentItem());
        // Width 4 is h2's bitmap, so the pager opened at the tapped row.
        assertEquals(4, sharedWidth(big));
        // After moving to page 0, the share must send h1's 3-pixel-wide image, which shows that
        // the share follows the current page.
        pager.setCurrentItem(0);
        TestSupport.idleFor(100);
        assertEquals(3, sharedWidth(big));
    }

    @Test
    public void emptyHistory() {
        HisLook his = Robolectric.buildActivity(HisLook.class).setup().get();
        assertEquals(View.VISIBLE, his.findViewById(R.id.his_empty).getVisibility());
        assertEquals(View.GONE, his.findViewById(R.id.his_items).getVisibility());
    }
}
