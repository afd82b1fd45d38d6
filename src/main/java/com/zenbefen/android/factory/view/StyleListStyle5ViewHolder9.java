/*
 * Binds a single-article row with an optional thumbnail, a title, a byline, a play badge for video
 * items, and either a top badge or the publish time. The byline is either a column name with an
 * avatar or a source label. setImageSize sizes the thumbnail and the right-hand column. setData
 * fills every view and styles the title through the read-history helpers. setListener opens the
 * detail page and uses a special path for items flagged as top.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.modstyleliststyle5.R;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import net.tsz.afinal.db.FinalDb;

public class StyleListStyle5ViewHolder9 extends StyleListStyle5BaseHolder {


    public StyleListStyle5ViewHolder9(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.style5_list_item_item9, parent);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // The thumbnail is 116/375 of the screen width at a 116:87 ratio. For example, WIDTH 1080
        // gives 1080*116/375 = 334 and 334*87/116 = 250 with integer division.
        imgWidth = Variable.WIDTH * 116 / 375;
        imgHeight = imgWidth * 87 / 116;
        // The null checks let this run even when a view is not found, and the right-hand column is
        // matched to the thumbnail height.
        if (retrieveView(R.id.style5_index_iv) != null) {
            retrieveView(R.id.style5_index_iv).getLayoutParams().width = imgWidth;
            retrieveView(R.id.style5_index_iv).getLayoutParams().height = imgHeight;
        }
        if (retrieveView(R.id.style5_right_ll) != null) {
            retrieveView(R.id.style5_right_ll).getLayoutParams().height = imgHeight;
        }
    }

    @Override
    public void setData(StyleListBean styleListBean) {
        super.setData(styleListBean);
        // Title colour and weight come from the read state first; the top-item branch below may
        // override them.
        readedHistoryUtil.initReaded(fdb, styleListBean, (TextView) retrieveView(R.id.style5_title_tv));
        if (!TextUtils.isEmpty(styleListBean.getImgUrl())) {
            setVisibiity(R.id.style5_index_iv, true);
            setImageView(R.id.style5_index_iv, styleListBean.getImgUrl(), imgWidth, imgHeight);
        } else {
            setVisibiity(R.id.style5_index_iv, false);
        }

        setTextView(R.id.style5_title_tv, styleListBean.getTitle());

        // Byline precedence: column_info_name with its avatar, then the source, then
        // column_infos_name with its avatar as the fallback, even when that name is empty.
        if (!TextUtils.isEmpty(styleListBean.getColumn_info_name())) {
            setVisibiity(R.id.style5_subscribe_layout, true);
            setVisibiity(R.id.style5_source_name_tv, false);
            setTextView(R.id.style5_column_info_name_tv, styleListBean.getColumn_info_name());
            if (!Util.isEmpty(styleListBean.getColumn_info_index_pic())) {
                setVisibiity(R.id.style5_avatar_civ, true);
                setImageView(R.id.style5_avatar_civ, styleListBean.getColumn_info_index_pic(), SizeUtils.dp2px(20), SizeUtils.dp2px(20), ImageLoaderUtil.default_avatar);
            } else {
                setVisibiity(R.id.style5_avatar_civ, false);
            }
        } else if (!TextUtils.isEmpty(styleListBean.getSource())) {
            setVisibiity(R.id.style5_subscribe_layout, false);
            setVisibiity(R.id.style5_source_name_tv, true);
            if (!TextUtils.isEmpty(styleListBean.getSource())) {
                // The source text is shown after a fixed label prefix.
                setTextView(R.id.style5_source_name_tv, "来源: " + styleListBean.getSource());
            }
        } else {
            setVisibiity(R.id.style5_subscribe_layout, true);
            setVisibiity(R.id.style5_source_name_tv, false);
            setTextView(R.id.style5_column_info_name_tv, styleListBean.getColumn_infos_name());
            if (!Util.isEmpty(styleListBean.getColumn_infos_index_pic())) {
                setVisibiity(R.id.style5_avatar_civ, true);
                setImageView(R.id.style5_avatar_civ, styleListBean.getColumn_infos_index_pic(), SizeUtils.dp2px(20), SizeUtils.dp2px(20), ImageLoaderUtil.default_avatar);
            } else {
                setVisibiity(R.id.style5_avatar_civ, false);
            }
        }

        // The play badge shows only when module_id is "vod".
        setVisibiity(R.id.style5_index_play, TextUtils.equals("vod", styleListBean.getModule_id()));

        // The badge background is reset to colorScheme on every bind, so a recycled row does not
        // keep an earlier custom colour.
        retrieveView(R.id.style5_is_top_tv).setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10), colorScheme));
        // Top items show the badge in place of the time. A custom istop_color restyles both the
        // badge and the title; without one, the title weight is reset to normal.
        if (ConvertUtils.toBoolean(styleListBean.getIs_top())) {
            setVisibiity(R.id.style5_is_top_tv, true);
            setVisibiity(R.id.style5_time_tv, false);
            if (TextUtils.isEmpty(styleListBean.getIstop_color())) {
                retrieveView(R.id.style5_is_top_tv).setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10), colorScheme));
                ((TextView) retrieveView(R.id.style5_title_tv)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            } else {
                initSpecialReaded(fdb, styleListBean, (TextView) retrieveView(R.id.style5_title_tv));
                retrieveView(R.id.style5_is_top_tv).setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10), ColorUtil.getColor(styleListBean.getIstop_color())));
            }
        } else {
            ((TextView) retrieveView(R.id.style5_title_tv)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // Non-top rows get a normal title weight, so bold from an earlier top item does not
            // carry over.
            setVisibiity(R.id.style5_is_top_tv, false);
            setVisibiity(R.id.style5_time_tv, true);
            setTextView(R.id.style5_time_tv, DataConvertUtil.standard_MixList(styleListBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
        }
    }

    /**
     * Styles the title of a top item that has a custom colour. It is bold when is_bold converts to
     * true. The text colour is istop_color, with its alpha changed to 125 once ReadedUtil reports
     * the item as read.
     */
    public void initSpecialReaded(FinalDb db, StyleListBean obj, TextView title_tv) {
        if (title_tv == null) return;

        boolean isReaded = ReadedUtil.isReaded(db, obj.getModule_id(), obj.getId());
        if (ConvertUtils.toBoolean(obj.getIs_bold())) {
            title_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            title_tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        if (isReaded) {
            title_tv.setTextColor(ColorUtil.changeAlpha(ColorUtil.getColor(obj.getIstop_color()), 125));
        } else {
            title_tv.setTextColor(ColorUtil.getColor(obj.getIstop_color()));
        }
    }

    @Override
    public void setListener() {
        // Without a bound itemBean no listener is set. The click reads itemBean only when tapped,
        // so it uses whichever bean is bound at that moment.
        if (itemBean == null) return;
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Top items go through goDetailForSpecial and others through goDetail; both
                // receive enableHistory and the title view.
                if (ConvertUtils.toBoolean(itemBean.getIs_top())) {
                    readedHistoryUtil.goDetailForSpecial(fdb, mContext, itemBean, enableHistory, (TextView) retrieveView(R.id.style5_title_tv));
                } else {
                    readedHistoryUtil.goDetail(fdb, mContext, itemBean, enableHistory, (TextView) retrieveView(R.id.style5_title_tv));
                }
            }
        });
    }
}
