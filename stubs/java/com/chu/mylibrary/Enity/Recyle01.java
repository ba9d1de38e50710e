// Stand-in for the outside library's grid cell entity (no registry serves it): title and icon.
package com.chu.mylibrary.Enity;

public class Recyle01 {
    private final String title;
    private final int icon;
    private final long id;

    public Recyle01(String title, int icon, long id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
