/*
 * Row holder showing the bean's sub-items as a row of image cards built in code. setImageSize sets
 * the card size from the screen width; setData compares a JSON form of the bean with the last
 * bound one and rebuilds the cards only when it changed. Each card shows image, title, publish
 * time and an optional duration tag, and opens the detail with read history on click.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.modstyleliststyle5.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.List;

public class StyleListStyle5ViewHolder4 extends StyleListStyle5BaseHolder {

    public StyleListStyle5ViewHolder4(Context context, ViewGroup parent) {
        super(context, R.layout.style5_list_item_item4, parent);
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Cards take 310/375 of the screen width at a 310:174 ratio: for a 1080 px screen the
        // width is 892 px and the height 892 * 174 / 310 = 500 px.
        imgWidth = Variable.WIDTH * 310 / 375;
        imgHeight = imgWidth * 174 / 310;
    }


    @Override
    public void setData(StyleListBean bean) {
        super.setData(bean);
        String key = "";
        try {
            // If serializing throws, key keeps its initial value and the comparison below still
            // runs with it.
            key = JsonUtil.getJsonString(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Skips rebuilding when the same bean is bound again, keeping the existing card views.
        if (!TextUtils.equals(styleListKey, key)) {
            try {
                styleListKey = JsonUtil.getJsonString(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setListDataToView(bean.getSubStyeListBeans());
        }
    }

    //列表数据动态显示
    private void setListDataToView(List<StyleListBean> list) {
        // An empty or null list clears the current cards; a layout without the container has none.
        if (list == null || list.size() == 0 || retrieveView(R.id.style5_ll) == null) {
            if (retrieveView(R.id.style5_ll) != null) {
                ((LinearLayout) retrieveView(R.id.style5_ll)).removeAllViews();
            }
            return;
        }
        LinearLayout list_ll = (LinearLayout) retrieveView(R.id.style5_ll);
        // Old cards are cleared first so a rebuild never adds to the previous set.
        list_ll.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final StyleListBean entity = list.get(i);
            View view = LayoutInflater.from(mContext).inflate(R.layout.style5_item4_sub_list_item, null);
            RoundedImageView iv = view.findViewById(R.id.style5_sub_list_index_iv);
            final TextView time = view.findViewById(R.id.style5_sub_list_time_iv);
            final TextView mix_sub_list_title_tv = view.findViewById(R.id.style5_sub_list_title);
            final RelativeLayout mix_sub_list_index_layout = (RelativeLayout) view.findViewById(R.id.style5_layout);
            final TextView mix_video_tag_time = (TextView) view.findViewById(R.id.style5_video_tag_time);
            final RelativeLayout mix_video_tag_layout = (RelativeLayout) view.findViewById(R.id.style5_video_tag_layout);

            ImageLoaderUtil.loadingImg(mContext, entity.getImgUrl(), iv,
                    R.drawable.default_logo_loading_400, imgWidth, imgHeight);
            // Both the image and its wrapper are forced to the computed card size, so setImageSize
            // must run before binding.
            iv.getLayoutParams().width = imgWidth;
            iv.getLayoutParams().height = imgHeight;
            mix_sub_list_index_layout.getLayoutParams().width = imgWidth;
            mix_sub_list_index_layout.getLayoutParams().height = imgHeight;
            Util.setTextView(time, DataConvertUtil.standard_MixList(entity.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));
            Util.setTextView(mix_sub_list_title_tv, entity.getTitle());

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every card gets a 12dp left margin and only the last also gets a 12dp right margin,
            // so the row ends with the same gap it starts with.
            params.leftMargin = Util.toDip(12);
            if (i == list.size() - 1) {
                params.rightMargin = Util.toDip(12);
            }
            // The duration tag is visible only when the item has a formatted duration.
            if (TextUtils.isEmpty(entity.getFormat_duration())) {
                mix_video_tag_layout.setVisibility(View.GONE);
            } else {
                mix_video_tag_layout.setVisibility(View.VISIBLE);
            }
            mix_video_tag_time.setText(entity.getFormat_duration());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Card clicks record read history and pass the card's title view to the
                    // history helper.
                    readedHistoryUtil.goDetail(fdb, mContext, entity, true, mix_sub_list_title_tv);
                }
            });
            ((LinearLayout) retrieveView(R.id.style5_ll)).addView(view, params);
        }
    }
}
