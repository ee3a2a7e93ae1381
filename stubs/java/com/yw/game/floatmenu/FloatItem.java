/*
 * Stand-in for the float menu library (not served): one item of the menu.
 */
package com.yw.game.floatmenu;

import android.graphics.Bitmap;

public class FloatItem {
    public String title;
    public int titleColor;
    public int bgColor;
    public Bitmap icon;
    public String tag;

    public FloatItem(String title, int titleColor, int bgColor, Bitmap icon, String tag) {
        this.title = title;
        this.titleColor = titleColor;
        this.bgColor = bgColor;
        this.icon = icon;
        this.tag = tag;
    }
}
