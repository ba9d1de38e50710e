// Stand-in for the person-segmentation library: no model can run here, so the "person" is every
// pixel that differs from the source's border colour; pixels close to that colour are backdrop
// and take the background's pixel.
package com.chu.hwai.SDK;

import android.graphics.Bitmap;
import android.graphics.Color;

public class YYPeopleSDK {

    public static void Matting(Bitmap source, Bitmap background, YYPeopleSDKListener listener) {
        if (source == null || background == null) {
            listener.result(false, "图片为空");
            return;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] src = new int[w * h];
        int[] bg = new int[w * h];
        source.getPixels(src, 0, w, 0, 0, w, h);
        Bitmap.createScaledBitmap(background, w, h, true).getPixels(bg, 0, w, 0, 0, w, h);

        long r = 0, g = 0, b = 0, n = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    int c = src[y * w + x];
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    n++;
                }
            }
        }
        int ar = (int) (r / n), ag = (int) (g / n), ab = (int) (b / n);
        for (int i = 0; i < src.length; i++) {
            int c = src[i];
            if (Math.abs(Color.red(c) - ar) + Math.abs(Color.green(c) - ag) + Math.abs(Color.blue(c) - ab) <= 60) {
                src[i] = bg[i];
            }
        }
        listener.result(true, Bitmap.createBitmap(src, w, h, Bitmap.Config.ARGB_8888));
    }

    public interface YYPeopleSDKListener {
        void result(boolean ok, Object o);
    }
}
