/*
 * Base row holder for the style-5 list that the numbered holders extend. It keeps the context, a
 * database handle and a read-history helper made in the constructor. setData stores the bean and
 * then calls setListener, which by default makes the whole row open the detail page through the
 * history helper. setModuleData stores the module map and reads the theme colour. The remaining
 * interface hooks are empty here so subclasses override only what they need. Subclasses read
 * colorScheme and the image sizes inside setData, so setModuleData and setImageSize are expected
 * to run first.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModStyleListStyle5Adapter;
import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modstyleliststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Style5ListReadedHistoryUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class StyleListStyle5BaseHolder extends RVBaseViewHolder implements IStyleListStyle5Holder {
    protected StyleListBean itemBean;
    protected Context mContext;
    protected FinalDb fdb;
    /**
     * Filled by subclasses in setImageSize and read when they load images in setData; zero until
     * then.
     */
    protected int imgWidth, imgHeight;
    protected String cssid;
    protected Map<String, String> module_data;
    protected int colorScheme;
    protected ModStyleListStyle5Adapter adapter;
    protected Style5ListReadedHistoryUtil readedHistoryUtil;
    protected boolean isRefresh;//是否刷新条目
    /**
     * Passed to goDetail on a row click; subclasses can turn it off to skip recording the item as
     * read.
     */
    protected boolean enableHistory = true;
    /**
     * Starts as "default" so the first comparison in a subclass never matches; ViewHolder4 stores
     * the JSON of the last bound bean here.
     */
    protected String styleListKey = "default";//上次绑定数据的记录

    public StyleListStyle5BaseHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        fdb = Util.getFinalDb();
        readedHistoryUtil = new Style5ListReadedHistoryUtil();
    }

    public StyleListStyle5BaseHolder(Context context, int res_id, ViewGroup viewGroup) {
        // Inflates with attachToRoot false because RecyclerView attaches item views itself.
        this(context, LayoutInflater.from(context).inflate(res_id, viewGroup, false));
    }

    @Override
    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setAdapter(ModStyleListStyle5Adapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void setData(StyleListBean bean) {
        itemBean = bean;
        setListener();
    }

    public void setRefreshItem(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    @Override
    public void setListener() {
        // With no bean bound, the earlier click listener, if any, is left in place.
        if (itemBean == null)
            return;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title view is looked up at click time and handed to the history helper with
                // the current bean.
                readedHistoryUtil.goDetail(fdb, mContext, itemBean, enableHistory, (TextView) retrieveView(R.id.style5_title_tv));
            }
        });
    }

    @Override
    public void setModuleData(Map<String, String> moduleData) {
        this.module_data = moduleData;
        // Reads the theme colour from the global config map under "attrs/colorScheme", falling
        // back to "#40A1F8"; the module map passed in is not used for it.
        colorScheme = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#40A1F8");
    }

    @Override
    public void initView() {
    }

    @Override
    public void setVideoListener(OnClickEffectiveListener listener, int index) {

    }

    @Override
    public void resetView() {

    }

    @Override
    public void setImageSize() {

    }
}
