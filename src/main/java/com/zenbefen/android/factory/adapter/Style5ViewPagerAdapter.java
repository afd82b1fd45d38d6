/*
 * Pager adapter over ready-made page views (the banner row's image pages). The banner holder
 * builds the complete page list for its bean on every bind and hands it over with appendData,
 * so the pages shown are always that list.
 */
package com.zenbefen.android.factory.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class Style5ViewPagerAdapter extends PagerAdapter {

    private final List<View> views = new ArrayList<>();

    /**
     * Shows the given pages, replacing the pages of the previous bind.
     */
    public void appendData(List<? extends View> pages) {
        views.clear();
        if (pages != null) {
            views.addAll(pages);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
