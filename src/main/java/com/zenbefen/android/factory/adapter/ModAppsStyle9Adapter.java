/*
 * Shows groups of shortcuts, one LifeModuleBean per row, and picks each row's look from its cssid.
 * A cssid of 1 gives a two-column grid holder, and any other value gives a four-column one. Each
 * bind rebuilds the row's inner grid before filling it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

import java.util.ArrayList;

public class ModAppsStyle9Adapter extends BaseSimpleRecycleAdapter<ModAppsStyle9BaseViewHolder> {
    public ModAppsStyle9Adapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Items must be LifeModuleBean; the returned type feeds onCreateViewHolder below.
        LifeModuleBean mLifeModuleBean= (LifeModuleBean) items.get(position);
        if(mLifeModuleBean.getCssid()==1){
            return 1;
        }else {
            return 2;
        }
    }

    @Override
    public void appendData(ArrayList data) {
        super.appendData(data);
    }

    @Override
    public ModAppsStyle9BaseViewHolder getViewHolder(View view) {
        return new ModAppsStyle9BaseViewHolder(view);
    }

    @Override
    public ModAppsStyle9BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        if(viewType==1){
            return new ModAppsStyle9ViewHolder1(mContext,parent);
        }
        return new ModAppsStyle9ViewHolder2(mContext,parent);
    }

    @Override
    public void onBindViewHolder(ModAppsStyle9BaseViewHolder holder, int position, boolean isItem) {
        // initView must come first because it creates the inner adapter that setData fills.
        // Because it runs on every bind, a recycled holder starts from an empty grid instead of
        // adding to the old one.
        holder.initView();
        holder.setData((LifeModuleBean) items.get(position));
    }
}
