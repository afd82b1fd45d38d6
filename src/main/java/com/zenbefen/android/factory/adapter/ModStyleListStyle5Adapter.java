/*
 * Recycler adapter for a style list whose item view is chosen per item by cssid.
 * getAdapterItemViewType maps each StyleListBean's cssid to a view type, with an empty value or
 * "0" mapped to 9. onCreateViewHolder creates the holder class named StyleListStyle5ViewHolder
 * plus that number by reflection, falls back to 9 and sets it up in a fixed order;
 * onBindViewHolder passes the refresh flag and the bean to the holder.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.StyleListStyle5BaseHolder;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.Map;

public class ModStyleListStyle5Adapter extends BaseSimpleRecycleAdapter<StyleListStyle5BaseHolder> {
    private Map<String, String> module_data;
    /**
     * Copied to each holder at bind time, so a change reaches only items bound after it.
     */
    private boolean isRefresh;

    public ModStyleListStyle5Adapter(Context mContext, Map<String, String> module_data) {
        super(mContext);
        this.module_data = module_data;
    }

    @Override
    public StyleListStyle5BaseHolder getViewHolder(View view) {
        return new StyleListStyle5BaseHolder(mContext, view);
    }

    public void setRefreshItem(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return getViewType(position);
    }

    public int getViewType(int position) {
        StyleListBean item = (StyleListBean) items.get(position);

        // cssid "" or "0" gives 9 and "12" gives 12; Integer.parseInt throws on a non-numeric
        // cssid.
        int cssid = TextUtils.isEmpty(item.getCssid()) || TextUtils.equals("0",item.getCssid()) ? 9 : Integer.parseInt(item.getCssid());
        return cssid;
    }

    @Override
    public StyleListStyle5BaseHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean useBindViewHodler) {
        StyleListStyle5BaseHolder holder = getViewHolder(parent, viewType);
        // When reflection returns no holder, the type-9 holder is used instead.
        if (holder == null) {
            holder = getViewHolder(parent, 9);
        }

        // The holder receives its cssid and module data first, then sizes its images and builds
        // its views, and only then gets a reference to this adapter.
        holder.setCssid(viewType + "");
        holder.setModuleData(module_data);
        holder.setImageSize();
        holder.initView();
        holder.setAdapter(this);

        return holder;
    }

    @Override
    public void onBindViewHolder(StyleListStyle5BaseHolder holder, int position, boolean useBindViewHodler) {
        super.onBindViewHolder(holder, position, useBindViewHodler);
        // An exception from the cast or from the holder is printed, and the item keeps its
        // previous content.
        try {
            StyleListBean style = (StyleListBean) items.get(position);
            holder.setRefreshItem(isRefresh);
            holder.setData(style);
            holder.resetView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public StyleListStyle5BaseHolder getViewHolder(ViewGroup parent, int cssid) {
        // The named class must have a constructor taking (Context, ViewGroup) in that order.
        Class<?>[] paramsType = {Context.class, ViewGroup.class};
        Object[] params = {mContext, parent};
        return (StyleListStyle5BaseHolder) Util.getInstance("com.zenbefen.android.factory.view.StyleListStyle5ViewHolder" + cssid,
                paramsType, params);
    }

}
