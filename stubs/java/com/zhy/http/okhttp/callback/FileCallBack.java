// Stand-in for okhttputils' file callback: saves a response body into destFileDir/destFileName.
package com.zhy.http.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.ResponseBody;

/**
 * Copies a response body in 8 KB chunks into destFileName under destFileDir, creating the
 * directory first, and posts each chunk's completed fraction (0 when the length is unknown) to
 * inProgress on the main looper.
 */
public abstract class FileCallBack {
    private final String destFileDir;
    private final String destFileName;

    public FileCallBack(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public abstract void inProgress(float progress, long total);

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(File file);

    /** Writes the body to the destination file, posting progress to the main thread. */
    public File saveFile(ResponseBody body) throws IOException {
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        final long total = body.contentLength();
        long sum = 0;
        byte[] buf = new byte[8192];
        Handler main = new Handler(Looper.getMainLooper());
        try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file)) {
            for (int len; (len = in.read(buf)) != -1; ) {
                out.write(buf, 0, len);
                sum += len;
                final float progress = total > 0 ? (float) sum / total : 0f;
                main.post(() -> inProgress(progress, total));
            }
        }
        return file;
    }
}
