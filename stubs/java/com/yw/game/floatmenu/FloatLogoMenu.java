/*
 * Stand-in for the float menu library (not served): a logo over the activity's window; tapping it
 * opens or closes a row of the items, and tapping an item closes the row and tells the listener.
 */
package com.yw.game.floatmenu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class FloatLogoMenu {
    private final View logoView;
    private final LinearLayout menuView;
    private final FloatMenuView.OnMenuClickListener listener;

    private FloatLogoMenu(Builder builder, FloatMenuView.OnMenuClickListener menuListener) {
        this.listener = menuListener;
        Activity activity = builder.activity;
        ImageView logo = new ImageView(activity);
        logo.setImageBitmap(builder.logo);
        logo.setContentDescription("float_logo");
        menuView = new LinearLayout(activity);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setBackground(builder.bgDrawable);
        menuView.setVisibility(View.GONE);
        for (int i = 0; i < builder.items.size(); i++) {
            final FloatItem item = builder.items.get(i);
            final int position = i;
            TextView itemView = new TextView(activity);
            itemView.setText(item.title);
            itemView.setGravity(Gravity.CENTER);
            itemView.setPadding(20, 10, 20, 10);
            if (item.icon != null) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(null,
                        new BitmapDrawable(activity.getResources(), item.icon), null, null);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeMenu();
                    listener.onItemClick(position, item.tag);
                }
            });
            menuView.addView(itemView);
        }
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(logo);
        root.addView(menuView);
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuView.getVisibility() == View.VISIBLE) {
                    closeMenu();
                } else {
                    menuView.setVisibility(View.VISIBLE);
                }
            }
        });
        // The row stays fixed at the middle of the start edge when defaultLocation is 0, and at
        // the middle of the end edge otherwise; the library's logo, by contrast, can be dragged
        // along the screen.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.defaultLocation == 0 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.END | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(root, params);
        logoView = root;
    }

    private void closeMenu() {
        menuView.setVisibility(View.GONE);
        listener.dismiss();
    }

    public void show() {
        logoView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        menuView.setVisibility(View.GONE);
        logoView.setVisibility(View.GONE);
    }

    public static class Builder {
        private Activity activity;
        private Bitmap logo;
        private Drawable bgDrawable;
        private List<FloatItem> items;
        private int defaultLocation;

        public Builder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder logo(Bitmap logo) {
            this.logo = logo;
            return this;
        }

        /**
         * This has an empty body in this stub, as do backMenuColor and drawRedPointNum; the float
         * menu library uses all three when it draws the menu background and its red points.
         */
        public Builder drawCicleMenuBg(boolean draw) {
            return this;
        }

        public Builder backMenuColor(int color) {
            return this;
        }

        public Builder setBgDrawable(Drawable drawable) {
            this.bgDrawable = drawable;
            return this;
        }

        public Builder setFloatItems(List<FloatItem> items) {
            this.items = items;
            return this;
        }

        public Builder defaultLocation(int location) {
            this.defaultLocation = location;
            return this;
        }

        public Builder drawRedPointNum(boolean draw) {
            return this;
        }

        public FloatLogoMenu showWithListener(FloatMenuView.OnMenuClickListener listener) {
            return new FloatLogoMenu(this, listener);
        }
    }
}
