/*
 * Base holder for one group row. initView finds the nested RecyclerView and then calls
 * initRecyclerView, a hook that subclasses use to attach their grid. setData keeps the bound bean.
 * Subclasses must set mContext themselves.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.modappstyle9.R;

public class ModAppsStyle9BaseViewHolder extends RVBaseViewHolder {
    private LifeModuleBean lifeModuleBean;
    protected RecyclerView mRecyclerView;
    protected Context mContext;

    public ModAppsStyle9BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Must run before setData on each bind, since subclasses fill the adapter made in the hook.
     */
    public void initView() {
        mRecyclerView = (RecyclerView) retrieveView(R.id.item_recycler);
        initRecyclerView();
    }

    public void setData(LifeModuleBean lifeModuleBean) {
        this.lifeModuleBean = lifeModuleBean;
    }

    protected void initRecyclerView() {

    }
}
