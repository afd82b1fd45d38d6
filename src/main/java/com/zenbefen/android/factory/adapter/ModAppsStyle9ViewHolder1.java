/*
 * Row holder for groups whose cssid is 1. It inflates apps9_item_layout_1 and shows the group
 * title above a two-column grid of the group's modules.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.modappstyle9.R;

public class ModAppsStyle9ViewHolder1 extends ModAppsStyle9BaseViewHolder{
    private ModAppsStyle9SubItem1Adapter mAdapter;
    public ModAppsStyle9ViewHolder1(Context mContext,ViewGroup parent) {
        super(LayoutInflater.from(mContext).inflate(R.layout.apps9_item_layout_1,parent,false));
        // The base constructor does not set mContext, so it is set here before initRecyclerView
        // needs it.
        this.mContext=mContext;
    }
    @Override
    protected void initRecyclerView() {
        GridLayoutManager manager=new GridLayoutManager(mContext,2);
        mRecyclerView.setLayoutManager(manager);
        mAdapter=new ModAppsStyle9SubItem1Adapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
}
    @Override
    public void setData(LifeModuleBean lifeModuleBean) {
        super.setData(lifeModuleBean);
        // Fills the fresh adapter with the group's modules; a null or empty list adds nothing.
        mAdapter.appendData(lifeModuleBean.getModules());
        setTextView(R.id.item_title,lifeModuleBean.getName());
    }
}
