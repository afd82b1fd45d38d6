/*
 * Row holder for groups whose cssid is not 1. It inflates apps9_item_layout_2 and shows the group
 * title above a four-column grid of the group's modules.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.modappstyle9.R;

public class ModAppsStyle9ViewHolder2 extends ModAppsStyle9BaseViewHolder{
    private ModAppsStyle9SubItem2Adapter mAdapter;
    public ModAppsStyle9ViewHolder2(Context mContext,ViewGroup parent) {
        super(LayoutInflater.from(mContext).inflate(R.layout.apps9_item_layout_2,parent,false));
        // The base constructor does not set mContext, so it is set here before initRecyclerView
        // needs it.
        this.mContext=mContext;
    }
    @Override
    protected void initRecyclerView() {
        GridLayoutManager manager=new GridLayoutManager(mContext,4);
        mRecyclerView.setLayoutManager(manager);
        mAdapter=new ModAppsStyle9SubItem2Adapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void setData(LifeModuleBean lifeModuleBean) {
        super.setData(lifeModuleBean);
        // Fills the fresh adapter with the group's modules; only a null list is skipped.
        mAdapter.appendData(lifeModuleBean.getModules());
        setTextView(R.id.item_title,lifeModuleBean.getName());
    }
}
