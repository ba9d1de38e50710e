/*
 * Holds one history row, with title, file path and time string stored under the same-named columns
 * by CropImageApplication.insertData and read back by queryAll.
 */
package com.selvobex.cropimage.Enity;

/**
 * 历史图片记录
 */
public class Imgs {
    private String title;
    private String path;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
