/*
 * Checks HandleData's file-size text, its per-key counter and its path splitting under
 * Robolectric, using files made in the app's files directory.
 */
package com.selvobex.cropimage.Handle;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class HandleDataTest {
    @Test
    public void fileSize() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // 512 × 1024 bytes must read "512.00KB" and 2 × 1024 × 1024 bytes "2.00MB", while a path
        // with no file gives the failure text.
        assertEquals("512.00KB", HandleData.FlieSize(c, file(c, 512 * 1024)));
        assertEquals("2.00MB", HandleData.FlieSize(c, file(c, 2 * 1024 * 1024)));
        assertEquals("计算失败", HandleData.FlieSize(c, new File(c.getFilesDir(), "none").getPath()));
        // each call closes the file it opened
        String f = new File(file(c, 1024)).getCanonicalPath();
        HandleData.FlieSize(c, f);
        HandleData.FlieSize(c, f);
        int open = 0;
        for (File fd : new File("/proc/self/fd").listFiles()) {
            open += fd.getCanonicalPath().equals(f) ? 1 : 0;
        }
        assertEquals(0, open);
    }

    @Test
    public void countPerKey() {
        // Each key keeps its own running total across calls, so "a" reaches 3 while "b" starts at
        // 1.
        assertEquals(1, HandleData.count("a"));
        assertEquals(2, HandleData.count("a"));
        assertEquals(1, HandleData.count("b"));
        assertEquals(3, HandleData.count("a"));
    }

    @Test
    public void pathParts() {
        assertEquals("c.png", HandleData.Path_FileName("/a/b.d/c.png"));
        assertEquals("c.png", HandleData.Path_FileName("c.png"));
        assertEquals("png", HandleData.Path_FileFormat("/a/b.d/c.png"));
        // Only the text after the last dot counts, so "x.tar.gz" yields "gz", and the dot in the
        // "b.d" directory name is ignored.
        assertEquals("gz", HandleData.Path_FileFormat("x.tar.gz"));
    }

    private static String file(Context c, long size) throws Exception {
        File f = new File(c.getFilesDir(), "f" + size);
        try (RandomAccessFile r = new RandomAccessFile(f, "rw")) {
            // setLength gives the file the exact byte size without writing any content.
            r.setLength(size);
        }
        return f.getPath();
    }
}
