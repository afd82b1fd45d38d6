/*
 * Feeds the four-column nested grid from an internal list that only grows. Each cell shows a name
 * and an icon, taken from getIcon or, when that is empty, from getImageUrl, and opens the bean's
 * target through Go2Util when tapped.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.modappstyle9.R;

import java.util.ArrayList;
import java.util.List;

public class ModAppsStyle9SubItem2Adapter extends RecyclerView.Adapter<ModAppsStyle9SubItem2Adapter.SubItem1ViewHolder> {
    private Context mContext;
    /**
     * appendData adds to this list and nothing here removes from it.
     */
    private List<ModuleBean> list;

    public ModAppsStyle9SubItem2Adapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();

    }

    public void appendData(List<ModuleBean> mList) {
        // Only null is skipped; an empty list still reaches notifyDataSetChanged and redraws the
        // grid.
        if(mList==null)return;
        list.addAll(mList);
        notifyDataSetChanged();
    }


    @Override
    public SubItem1ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.apps9_sub_item_2,parent,false);
        return new SubItem1ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SubItem1ViewHolder holder, final int position) {
        // Views are looked up again on every bind, since the holder does not find them at
        // construction.
        holder.initView();
        holder.setData(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class SubItem1ViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImg;
        TextView nameTv;

        public SubItem1ViewHolder(View itemView) {
            super(itemView);
        }

        private void initView() {
            iconImg= (ImageView) itemView.findViewById(R.id.subitem_icon);
            nameTv= (TextView) itemView.findViewById(R.id.subitem_name);
        }

        public void setData(final ModuleBean moduleBean) {
            nameTv.setText(moduleBean.getName());
            // A null or empty icon string falls back to the image URL.
            ImageLoaderUtil.loadingImg(mContext,  TextUtils.isEmpty(moduleBean.getIcon())?moduleBean.getImageUrl():moduleBean.getIcon(), iconImg, ImageLoaderUtil.loading_50);

            // The listener is replaced on every bind so a reused cell opens the bean it now shows.
            itemView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    Go2Util.goTo(mContext, Go2Util.join(moduleBean.getModule_id(), "", null), moduleBean.getOutlink(), "" , null);
                }
            });
        }
    }
}
