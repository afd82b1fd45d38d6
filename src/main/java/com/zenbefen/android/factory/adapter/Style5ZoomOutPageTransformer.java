/*
 * Banner page effect: the centred page is full size and opaque; pages moving away shrink to
 * MIN_SCALE and fade to MIN_ALPHA at one page's distance.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class Style5ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.9f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View page, float position) {
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - distance * (1f - MIN_SCALE);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - distance * (1f - MIN_ALPHA));
    }
}
