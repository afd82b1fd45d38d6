/*
 * Row holder for one article with a large image, title, source or column badge, play mark and
 * either a pinned badge or the publish time. setImageSize fixes the image box from the screen
 * width, and setData fills the views from the bean. The pinned badge uses colorScheme from
 * setModuleData, so both size and module data must be set before binding.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.modstyleliststyle5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

public class StyleListStyle5ViewHolder16 extends StyleListStyle5BaseHolder {
    public StyleListStyle5ViewHolder16(Context context, ViewGroup viewGroup) {
        super(context, R.layout.style5_list_item_item16, viewGroup);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Image is screen width minus 24dp at a 351:198 ratio; with integer division a width of
        // 1000 px gives 1000 * 198 / 351 = 564 px.
        imgWidth = Variable.WIDTH - Util.dip2px(24);
        imgHeight = imgWidth * 198 / 351;

        retrieveView(R.id.style5_index_iv).getLayoutParams().width = imgWidth;
        retrieveView(R.id.style5_index_iv).getLayoutParams().height = imgHeight;
    }


    @Override
    public void setData(StyleListBean bean) {
        super.setData(bean);

        setImageView(R.id.style5_index_iv, bean.getImgUrl(), imgWidth, imgHeight);

        setTextView(R.id.style5_title_tv, bean.getTitle());

        // A non-empty column name shows the column block with its 20dp avatar (hidden when no
        // avatar URL) and hides the source line.
        if (!TextUtils.isEmpty(bean.getColumn_info_name())) {
            //栏目主页
            setVisibiity(R.id.style5_subscribe_layout, true);
            setVisibiity(R.id.style5_source_name_tv, false);
            setTextView(R.id.style5_column_info_name_tv, bean.getColumn_info_name());
            if (!Util.isEmpty(bean.getColumn_info_index_pic())) {
                setVisibiity(R.id.style5_avatar_civ, true);
                setImageView(R.id.style5_avatar_civ, bean.getColumn_info_index_pic(), SizeUtils.dp2px(20), SizeUtils.dp2px(20),
                        ImageLoaderUtil.default_avatar);
            } else setVisibiity(R.id.style5_avatar_civ, false);
        } else {
            setVisibiity(R.id.style5_subscribe_layout, false);
            setVisibiity(R.id.style5_source_name_tv, true);
            // The source line is shown; it is left empty when the bean has no source.
            if (!TextUtils.isEmpty(bean.getSource())) {
                setTextView(R.id.style5_source_name_tv, "来源: " + bean.getSource());
            } else {
                setTextView(R.id.style5_source_name_tv, "");
            }
        }

        // The play icon appears only when the module id is exactly "vod".
        setVisibiity(R.id.style5_index_play, TextUtils.equals("vod", bean.getModule_id()));
        // Rounded 10dp background in the theme colour from setModuleData.
        retrieveView(R.id.style5_is_top_tv).setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(10), colorScheme));

        // Pinned items show the badge instead of the time; others show the publish time read in
        // "yyyy-MM-dd HH:mm:ss" form.
        if (ConvertUtils.toBoolean(bean.getIs_top())) {
            setVisibiity(R.id.style5_is_top_tv, true);
            setVisibiity(R.id.style5_time_tv, false);
        } else {
            setVisibiity(R.id.style5_is_top_tv, false);
            setVisibiity(R.id.style5_time_tv, true);
            setTextView(R.id.style5_time_tv, DataConvertUtil.standard_MixList(bean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
        }
    }

}
