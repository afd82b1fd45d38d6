/*
 * Hosts a subscription component in a row, creating it once and refreshing it on later rebuilds.
 * setData rebuilds only when the row key is not yet this class's marker or a refresh is requested.
 * getComSubscribeView creates the component lazily from module_data.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.modstyleliststyle5.R;
import com.zenbefen.android.factory.views.comp.CompSubscirbeBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

public class StyleListStyle5ViewHolder91 extends StyleListStyle5BaseHolder {

    private CompSubscirbeBase compSubscirbeBase;
    private FrameLayout style5_subcribe_layout;

    public StyleListStyle5ViewHolder91(Context mContext, ViewGroup parent) {
        super(mContext,R.layout.style5_list_item_item91,parent);
    }

    @Override
    public void initView() {
        super.initView();
        style5_subcribe_layout = (FrameLayout) retrieveView(R.id.style5_subcribe_layout);
    }

    @Override
    public void setData(StyleListBean styleListBean) {
        super.setData(styleListBean);
        // A rebuild clears the adapter's refresh flag and sets the key, so plain rebinds skip this
        // block.
        if(!TextUtils.equals(styleListKey,"StyleListStyle5ViewHolder91") || isRefresh) {
            adapter.setRefreshItem(false);

            styleListKey = "StyleListStyle5ViewHolder91";

            style5_subcribe_layout.removeAllViews();
            CompSubscirbeBase compSubscirbeBase = getComSubscribeView();
            if(compSubscirbeBase != null){
                style5_subcribe_layout.addView(compSubscirbeBase);
            }
        }

    }


    /**
     * If CompUtil returns null nothing is cached, so the next call tries to create the component
     * again instead of refreshing it.
     */
    public CompSubscirbeBase getComSubscribeView() {
        if (compSubscirbeBase == null) {
            compSubscirbeBase = CompUtil.getCompSubscribe(mContext, module_data);
            if (compSubscirbeBase != null) {
                compSubscirbeBase.setModule_data(module_data);
                compSubscirbeBase.hideTopLayout();
            }
        } else {
            compSubscirbeBase.refreshData();
        }
        return compSubscirbeBase;
    }
}
