/*
 * Shows a full-screen splash image over an activity for a given number of milliseconds, then
 * removes it. The drawable is chosen by the current orientation and added on top of the window's
 * decor view. An alpha animation that never changes opacity serves as the timer, and its end
 * callback detaches the image.
 */
package com.solmetor.eyudomesticsdk.core.base.util;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

public class WelcomeUtil {
    // 添加视图到DecorView中
    public static void addViewToDocorView(Activity activity, int millseconds) {
        // 从这里拿到屏幕转向的状态
        Configuration mConfiguration = activity.getResources().getConfiguration();
        // Any orientation other than landscape or portrait leaves image at 0, as does a missing
        // drawable. The method then returns without adding anything.
        int image = 0;
        if (mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            image = activity.getResources().getIdentifier("eyucomeon1", "drawable", activity.getPackageName());
        } else {
            image = 0;
        }
        if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // 竖向
            image = activity.getResources().getIdentifier("eyucomeon2", "drawable", activity.getPackageName());

        }
        if (image == 0) {
            return;
        }
        ImageView view = new ImageView(activity.getApplicationContext());
        final ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        android.view.ViewGroup.LayoutParams layoutParm = new android.view.ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParm);
        // The drawable is set as the background, so it is stretched to fill the whole decor view.
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setBackgroundResource(image);
        rootView.addView(view);
        // 透明度不变的动画，仅用于计时后移除视图
        AlphaAnimation alpha = new AlphaAnimation(1.0f, 1.0f);
        alpha.setDuration(millseconds);

        // The listener removes exactly this view once millseconds have elapsed, so the overlay
        // covers the window for that long.
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation paramAnimation) {

            }

            @Override
            public void onAnimationRepeat(Animation paramAnimation) {

            }

            @Override
            public void onAnimationEnd(Animation paramAnimation) {
                rootView.clearAnimation();
                rootView.removeView(view);
            }
        });

        // 开始播放动画
        view.startAnimation(alpha);
    }
}
