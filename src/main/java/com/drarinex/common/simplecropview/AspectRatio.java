/*
 * Ratio subclass that adds a drawable resource id and a display title, both set once in the
 * constructor and read through getters.
 */
package com.drarinex.common.simplecropview;

public class AspectRatio extends ratio.Ratio {
    private int iconRes;
    private String title;

    public String getTitle() {
        return this.title;
    }

    public int getIconRes() {
        return this.iconRes;
    }

    public AspectRatio(int x, int y, int iconRes, String title) {
        super(x, y);
        this.iconRes = iconRes;
        this.title = title;
    }
}
