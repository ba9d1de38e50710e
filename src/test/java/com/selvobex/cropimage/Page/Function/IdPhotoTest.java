/*
 * Runs ID_Photo's background replacement on a 200×200 picture with a white backdrop and a black
 * 80×80 square in the middle. Before any background type is chosen, share and save must each
 * refuse with a toast and produce nothing. A chosen image background that is then cancelled must
 * make the save fail and close its loading dialog. Picking the second test picture must write a
 * preview with that picture behind the square. A solid red background must save one row and close
 * the screen. The helpers tap views by their text and pick list-dialog items by label, waiting for
 * the loading dialog each pick opens.
 */
package com.selvobex.cropimage.Page.Function;

import static com.selvobex.cropimage.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListAdapter;

import com.selvobex.cropimage.CropImageApplication;
import com.selvobex.cropimage.Enity.Imgs;
import com.selvobex.cropimage.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IdPhotoTest {
    private Activity a;

    @Test
    public void refusesThenReplacesBackground() throws Exception {
        // white backdrop, black "person" block in the middle
        Bitmap src = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(src);
        c.drawColor(Color.WHITE);
        // The clip limits the second fill to (60,60)-(140,140), so only the centre, for example
        // (100,100), is black.
        c.clipRect(60, 60, 140, 140);
        c.drawColor(Color.BLACK);
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "id_src.png");
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            src.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A second test picture to offer as the image background in the list.
        picture("id_bg.png", 200, 200);
        Intent in = new Intent().putExtra("imgpaths", new String[]{f.getPath()});
        a = Robolectric.buildActivity(ID_Photo.class, in).setup().get();
        ImageView img = a.findViewById(R.id.idphoto_img);
        waitUntil(() -> img.getDrawable() != null);

        a.findViewById(R.id.idphoto_share).performClick();
        idleFor(10);
        assertEquals("请选择抠图类型！", ShadowToast.getTextOfLatestToast());
        click("菜单");
        idleFor(10);
        // Two toasts in total show that both the share tap and the save tap refused.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("请选择抠图类型！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(CropImageApplication.getInstance().queryAll(Imgs.class).isEmpty());
        // a background chosen and then cancelled leaves nothing to save, and the save ends
        click("图片背景");
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idleFor(10);
        click("菜单");
        idleFor(10);
        assertEquals("抠图失败", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click("图片背景");
        pick("id_bg.png");
        // The image background writes its result as the first numbered PNG in the files directory.
        // Its corners take the background picture's colours, while the black square stays in
        // front.
        Bitmap r = BitmapFactory.decodeFile(new File(a.getFilesDir(), "裁剪图形0001.png").getPath());
        assertEquals(RED, r.getPixel(5, 5));
        assertEquals(YELLOW, r.getPixel(195, 195));
        assertEquals(Color.BLACK, r.getPixel(100, 100));

        click("纯色背景");
        pick("红色");
        click("菜单");
        // Leaves time for the save to finish before the toast and the activity's state are
        // checked.
        idleFor(400);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        // A successful save closes the screen and stores exactly one row, titled "背景替换1".
        assertTrue(a.isFinishing());
        List<Imgs> rows = CropImageApplication.getInstance().queryAll(Imgs.class);
        assertEquals(1, rows.size());
        assertEquals("背景替换1", rows.get(0).getTitle());
        r = BitmapFactory.decodeFile(rows.get(0).getPath());
        assertEquals(RED, r.getPixel(5, 5));
        // (195,100) was white backdrop at mid-height and must now be the solid red.
        assertEquals(RED, r.getPixel(195, 100));
        assertEquals(Color.BLACK, r.getPixel(100, 100));
    }

    private void click(String text) {
        findByText(a.getWindow().getDecorView(), text).performClick();
    }

    /** Taps the named item of the latest list dialog and waits until the matting is done. */
    private void pick(String item) throws Exception {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = d.getListView().getAdapter();
        int i = 0;
        // Searches the adapter in order for the first item whose text equals the label.
        while (!item.contentEquals((CharSequence) items.getItem(i))) {
            i++;
        }
        shadowOf(d).clickOnItem(i);
        // The latest dialog after the click is the loading dialog that the matting opens.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitUntil(() -> !loading.isShowing());
    }
}
