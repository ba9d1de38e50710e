// Stand-in for the outside library's file helper (no registry serves it).
package com.chu.mylibrary.tools;

import java.io.File;

public class FileUtils {
    public static void delete_File(String path) {
        new File(path).delete();
    }
}
