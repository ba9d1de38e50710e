/*
 * Tests the proportional-scaling screen with a 1000x1500 PNG. The slider inside the scale view
 * takes indices 0 to 10, and the output is index tenths of the source: the screen opens at
 * 500*750, and index 3 gives 300*450. For each index the test checks the size label, the saved
 * history file and the shared file. It also checks that index 0 makes the slider jump back to 10,
 * after which the full-size picture is saved.
 */
package com.selvobex.cropimage.Page.Function;

import static com.selvobex.cropimage.TestSupport.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selvobex.cropimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IsometricScalingTest {
    /**
     * Decodes the file and asserts its pixel size.
     */
    private static void size(String path, int w, int h) {
        Bitmap b = BitmapFactory.decodeFile(path);
        assertEquals(w, b.getWidth());
        assertEquals(h, b.getHeight());
    }

    /** A tap on the slider's track at index i of 0..10. */
    private static void move(SeekBar s, int i) {
        // Maps the index onto the track inside the paddings; for index 3, x lies 30% of the track
        // width past the left padding.
        float x = s.getPaddingLeft() + (s.getWidth() - s.getPaddingLeft() - s.getPaddingRight()) * i / 10f;
        // A DOWN followed by an UP at the same point is a tap, which the SeekBar reports as a
        // change made by the user.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            s.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, s.getHeight() / 2f, 0));
        }
    }

    @Test
    public void sliderSaveAndShare() throws Exception {
        Intent i = new Intent().putExtra("imgpaths", new String[]{picture("src.png", 1000, 1500)});
        Isometric_Scaling a = Robolectric.buildActivity(Isometric_Scaling.class, i).setup().get();
        TextView label = a.findViewById(R.id.scaleing_size);
        // The scale view holds its SeekBar as child 0.
        SeekBar bar = (SeekBar) ((ViewGroup) a.findViewById(R.id.scaleing_sacle)).getChildAt(0);
        waitUntil(() -> label.getText().toString().contains("压缩后：500*750"));
        // before the slider moves, the shared file is already the half-size one
        Uri half = share(a.findViewById(R.id.scaleing_share)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared uri's last segment names a file in the activity's files dir; that file is
        // opened to measure it.
        size(new File(a.getFilesDir(), half.getLastPathSegment()).getPath(), 500, 750);
        move(bar, 3);
        waitUntil(() -> label.getText().toString().contains("压缩后：300*450"));
        save(a.findViewById(R.id.scaleing_save));
        assertEquals("等比例压缩1", rows().get(0).getTitle());
        size(rows().get(0).getPath(), 300, 450);
        Bitmap b = BitmapFactory.decodeFile(rows().get(0).getPath());
        // Colours at opposite corners show that the whole picture was scaled, not cropped.
        assertEquals(RED, b.getPixel(1, 1));
        assertEquals(YELLOW, b.getPixel(298, 448));
        Uri uri = share(a.findViewById(R.id.scaleing_share)).getParcelableExtra(Intent.EXTRA_STREAM);
        size(new File(a.getFilesDir(), uri.getLastPathSegment()).getPath(), 300, 450);
        // Index 0 cannot scale: the slider goes back to 10 and the full size is saved.
        move(bar, 0);
        waitUntil(() -> label.getText().toString().contains("压缩后：1000*1500"));
        // The slider has been put back to 10.
        assertEquals(10, bar.getProgress());
        save(a.findViewById(R.id.scaleing_save));
        size(rows().get(1).getPath(), 1000, 1500);
    }
}
