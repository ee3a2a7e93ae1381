/*
 * Stand-in for the float menu library (not served): the listener of the menu's items.
 */
package com.yw.game.floatmenu;

public class FloatMenuView {
    public interface OnMenuClickListener {
        void onItemClick(int position, String tag);

        void dismiss();
    }
}
