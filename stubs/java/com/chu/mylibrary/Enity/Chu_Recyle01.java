// Stand-in for the outside library's list row entity (no registry serves it): icon, arrow icon,
// title and subtitle.
package com.chu.mylibrary.Enity;

public class Chu_Recyle01 {
    private final Integer icon;
    private final Integer arrowIcon;
    private final String title;
    private final String subtitle;

    public Chu_Recyle01(Integer icon, Integer arrowIcon, String title, String subtitle) {
        this.icon = icon;
        this.arrowIcon = arrowIcon;
        this.title = title;
        this.subtitle = subtitle;
    }

    public Integer getIcon() {
        return icon;
    }

    public Integer getArrowIcon() {
        return arrowIcon;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
