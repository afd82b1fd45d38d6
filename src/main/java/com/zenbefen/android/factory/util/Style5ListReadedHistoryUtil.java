/*
 * Marks list items as read and opens their detail screens, colouring a title TextView to show read
 * state. initReaded paints a title from the stored read flag when an item is bound. goDetail and
 * goDetailForSpecial record a statistics event for outlink items and navigate through Go2Util;
 * when asked, they then call setReaded and recolour the title. setReaded saves the read flag,
 * reports the view to a cloud history API when configured to, and stores a local browse-history
 * record.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

public class Style5ListReadedHistoryUtil {
    /**
     * Colour for read titles, taken from the attrs/titleSelectedColor configuration with #858585
     * as fallback; it is evaluated once per instance, when the object is constructed.
     */
    private int readTitleColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map,
            "attrs/titleSelectedColor", "#858585");
    private int defaultTitleColor = ColorUtil.getColor("#FF333333");

    public void initReaded(FinalDb db, StyleListBean data, TextView tv_title) {
        if (tv_title == null) {
            return;
        }
        // Read state is looked up by the pair of module id and item id, the same pair setReaded
        // saves, so both must stay in step.
        if (ReadedUtil.isReaded(db, data.getModule_id(), data.getId())) {
            tv_title.setTextColor(readTitleColor);
        } else {
            // The unread colour is set explicitly because a TextView painted earlier with the read
            // colour would otherwise keep it.
            tv_title.setTextColor(defaultTitleColor);
        }
    }

    public void goDetail(FinalDb db, Context mContext, StyleListBean streamBean, boolean read, TextView tv_title) {
        if (streamBean == null) {
            return;
        }
        // Statistics are recorded only for items with an outlink; items without one navigate
        // without it.
        if (!TextUtils.isEmpty(streamBean.getOutlink())) {
            NewsJsonUtil.onNewsStatiticsAction(mContext, streamBean);
        }

        // The title and content_fromid travel as options joined onto the module id, while the item
        // id goes in the Bundle; the outlink is passed separately to goTo.
        Map<String, String> option = new HashMap<String, String>();
        option.put("title", streamBean.getTitle());
        option.put("content_fromid", streamBean.getContent_fromid());
        Bundle data = new Bundle();
        data.putString("id", streamBean.getId());
        Go2Util.goTo(mContext, Go2Util.join(streamBean.getModule_id(), "", option), streamBean.getOutlink(), "", data);

        if (read) {// 参数：true 条目变颜色；false 不变颜色
            // The title is recoloured only after navigation has been started and the read record
            // written; when tv_title is null the record is still saved.
            if (setReaded(db, mContext, streamBean)) {
                if (tv_title != null) {
                    tv_title.setTextColor(readTitleColor);
                }
            }
        }
    }

    public void goDetailForSpecial(FinalDb db, Context mContext, StyleListBean streamBean, boolean read, TextView tv_title) {
        if (streamBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(streamBean.getOutlink())) {
            NewsJsonUtil.onNewsStatiticsAction(mContext, streamBean);
        }
        Map<String, String> option = new HashMap<>();
        option.put("title", streamBean.getTitle());
        option.put("content_fromid", streamBean.getContent_fromid());

        Bundle data = new Bundle();
        data.putString("id", streamBean.getId());
        Go2Util.goTo(mContext, Go2Util.join(streamBean.getModule_id(), "", option), streamBean.getOutlink(), "", data);

        if (read) {// 参数：true 条目变颜色；false 不变颜色
            if (setReaded(db, mContext, streamBean)) {
                if (tv_title != null) {
                    // Items with an istop_color keep their own hue when read: that colour is
                    // parsed and passed through ColorUtil.changeAlpha with 125, instead of
                    // switching to the configured read colour.
                    if (!TextUtils.isEmpty(streamBean.getIstop_color())) {
                        tv_title.setTextColor(ColorUtil.changeAlpha(ColorUtil.getColor(streamBean.getIstop_color()), 125));
                    }else {
                        tv_title.setTextColor(readTitleColor);
                    }
                }
            }
        }
    }

    public boolean setReaded(FinalDb db, final Context mContext, StyleListBean streamBean) {
        // The local read flag is written first, so initReaded sees it even when the network report
        // below is skipped or fails.
        ReadedUtil.saveReaded(db, streamBean.getModule_id(), streamBean.getId());
        // The cloud report happens only when attrs/cloudHistory is configured as "1"; the default
        // "0" skips it.
        if (TextUtils.equals("1", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudHistory", "0"))) {
            String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudHistory/m_myHistory_add");
            // module_id and content_id are appended with &, which relies on the configured URL
            // already containing a query part.
            url += "&module_id=" + streamBean.getModule_id() + "&content_id=" + streamBean.getId();
            DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {

                @Override
                public void successResponse(String response) {
                    // The response only affects logging: an invalid one, or one whose first array
                    // element lacks status "1", leaves the local records and the return value of
                    // setReaded unchanged.
                    if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                        LogUtil.e("历史记录添加失败:response:" + response);
                        return;
                    }
                    try {
                        JSONArray array = new JSONArray(response);
                        JSONObject object = array.getJSONObject(0);
                        if (TextUtils.equals("1", JsonUtil.parseJsonBykey(object, "status"))) {
                            LogUtil.e("历史记录添加成功:response:" + response);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null);
        }
        // The browse-history row is stored regardless of the cloud setting and of the network
        // outcome.
        BrowseHistoryDBUtil.save(db, streamBean.getContent_id(), streamBean.getId(), streamBean.getContent_fromid(), streamBean.getImgUrl(),
                streamBean.getOutlink(), streamBean.getModule_id(), streamBean.getTitle(), streamBean.getPublish_time(), streamBean.getContent_url());
        // Every path that completes returns true, so the callers' recolouring depends only on no
        // exception being thrown before this point.
        return true;
    }

}
