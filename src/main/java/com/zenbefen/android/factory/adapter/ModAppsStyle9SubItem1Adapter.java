/*
 * Feeds a nested grid of shortcut cells, each with an icon and a name, from an internal list that
 * only grows. A cell takes its icon from getIcon, or from getImageUrl when that is empty. It hides
 * the brief-name text and opens the bean's target through Go2Util when tapped.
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
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.modappstyle9.R;

import java.util.ArrayList;
import java.util.List;

public class ModAppsStyle9SubItem1Adapter extends RecyclerView.Adapter<ModAppsStyle9SubItem1Adapter.SubItem1ViewHolder> {
    private Context mContext;
    /**
     * appendData adds to this list and nothing here removes from it.
     */
    private List<ModuleBean> list;

    public ModAppsStyle9SubItem1Adapter(Context mContext) {
        this.mContext = mContext;
        list = new ArrayList<>();

    }

    public void appendData(List<ModuleBean> mList) {
        // A null or empty list is ignored without a redraw; otherwise every entry is added and the
        // whole grid is redrawn.
        if(mList==null||mList.size()==0)return;
        list.addAll(mList);
        notifyDataSetChanged();
    }

    @Override
    public SubItem1ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.apps9_sub_item_1,parent,false);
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
        TextView nameTv,nameBriefTv;

        public SubItem1ViewHolder(View itemView) {
            super(itemView);
        }

        private void initView() {
            iconImg= (ImageView) itemView.findViewById(R.id.subitem_icon);
            nameTv= (TextView) itemView.findViewById(R.id.subitem_name);
            nameBriefTv= (TextView) itemView.findViewById(R.id.subitem_name_brief);
            // The brief line is hidden for every cell in this grid.
            Util.setVisibility(nameBriefTv,View.GONE);
        }

        public void setData(final ModuleBean moduleBean) {
            nameTv.setText(moduleBean.getName());
            // A null or empty icon string falls back to the image URL.
            ImageLoaderUtil.loadingImg(mContext, TextUtils.isEmpty(moduleBean.getIcon())?moduleBean.getImageUrl():moduleBean.getIcon(), iconImg, ImageLoaderUtil.loading_50);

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
