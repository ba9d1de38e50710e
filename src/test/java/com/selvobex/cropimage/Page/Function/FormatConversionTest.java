/*
 * Converts one 1000×1500 test picture to JPG, PNG and WebP through Format_Conversion. Each saved
 * file is checked by its title, suffix, leading bytes, size and corner colours, and then sharing
 * is checked. A second test opens the screen with no path and with a path to no file. It expects
 * the error toast for both and nothing written.
 */
package com.selvobex.cropimage.Page.Function;

import static com.selvobex.cropimage.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.Request;
import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class FormatConversionTest {
    private static Format_Conversion open(Intent i) {
        return Robolectric.buildActivity(Format_Conversion.class, i).setup().get();
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8 and 16) within 12, leaving room for
     * lossy JPG and WebP; alpha is not compared. For example, with want RED the shift-16 byte must
     * decode to 243..255.
     */
    private static void near(int want, Bitmap b, int x, int y) {
        for (int s = 0; s < 24; s += 8) {
            assertEquals(want >> s & 255, b.getPixel(x, y) >> s & 255, 12);
        }
    }

    @Test
    public void savesJpgPngWebpAndShares() throws Exception {
        String src = picture("src.png", 1000, 1500);
        Format_Conversion a = open(new Intent().putExtra("imgpaths", new String[]{src}));
        ImageView img = a.findViewById(R.id.formatconversion_img);
        waitUntil(() -> img.getDrawable() != null);
        // These are the standard file signatures: JPEG starts FF D8, PNG starts 89 "PNG", and WebP
        // starts "RIFF", then a 4-byte size, then "WEBP".
        String[] suffix = {".jpg", ".png", ".webp"}, magic = {"\u00ff\u00d8.*", "\u0089PNG.*", "RIFF....WEBP"};
        for (int i = 0; i < 3; i++) {
            ((RecyclerView) a.findViewById(R.id.formatconversion_custom)).getChildAt(i).performClick();
            save(a.findViewById(R.id.formatconversion_handle));
            Imgs row = rows().get(i);
            assertEquals("格式转换" + (i + 1), row.getTitle());
            assertTrue(row.getPath().endsWith(suffix[i]));
            byte[] head = Files.readAllBytes(Paths.get(row.getPath()));
            // ISO-8859-1 maps each byte to one char, and (?s) lets "." match any byte, newline
            // included.
            assertTrue(new String(head, 0, 12, StandardCharsets.ISO_8859_1).matches("(?s)" + magic[i]));
            Bitmap b = BitmapFactory.decodeFile(row.getPath());
            assertEquals(1000, b.getWidth());
            assertEquals(1500, b.getHeight());
            // The checked points are inside the four corner areas, so the whole image must be kept
            // and not flipped.
            near(RED, b, 10, 10);
            near(GREEN, b, 990, 10);
            near(BLUE, b, 10, 1490);
            near(YELLOW, b, 990, 1490);
        }
        Uri uri = share(a.findViewById(R.id.formatconversion_share)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The share sends the newest output, the WebP, as the first numbered file name.
        assertEquals("裁剪图形0001.webp", uri.getLastPathSegment());
        // once the source is gone, a share in another format sends nothing, not the earlier file
        assertTrue(new File(src).delete());
        ((RecyclerView) a.findViewById(R.id.formatconversion_custom)).getChildAt(1).performClick();
        a.findViewById(R.id.formatconversion_share).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void noImageWarnsAndWritesNothing() throws Exception {
        Format_Conversion absent = open(new Intent());
        Format_Conversion missing = open(new Intent().putExtra("imgpaths", new String[]{"/nowhere/x.png"}));
        // Glide keeps its request as a tag on the view. Waiting until it stops running ensures the
        // failed load of the missing file is over before the save is tapped.
        Request load = (Request) missing.findViewById(R.id.formatconversion_img)
                .getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        waitUntil(() -> !load.isRunning());
        for (Format_Conversion a : new Format_Conversion[]{absent, missing}) {
            ShadowToast.reset();
            a.findViewById(R.id.formatconversion_handle).performClick();
            // The toast is waited for because it may come after work off the main thread.
            waitUntil(() -> "出错了，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertTrue(rows().isEmpty());
        // Neither screen may leave any file in the app's files directory.
        assertArrayEquals(new String[0], absent.getFilesDir().list());
    }
}
