/*
 * Binds a list row that shows up to two sub-items side by side, each with a picture, a title, a
 * publish time and an optional video duration tag. setModuleData reads the title alignment
 * setting. setImageSize computes one picture size shared by both cells, and initView applies it to
 * both pictures. setData fills the first cell and then either fills the second cell or hides it.
 * Clicking a cell opens that sub-item's detail page through readedHistoryUtil.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modstyleliststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Map;

public class StyleListStyle5ViewHolder6 extends StyleListStyle5BaseHolder {

    private RoundedImageView indexpic1;
    private TextView tvTitle1;
    private TextView tvTitle2;
    private RoundedImageView indexpic2;
    private RelativeLayout video_layout1;
    private RelativeLayout video_layout2;
    /**
     * Raw attrs/textAlignment value: "1" centres both titles, and any other value aligns them to
     * the start, vertically centred.
     */
    private String textAlignment;
    private LinearLayout style5_main_layout;

    public StyleListStyle5ViewHolder6(Context mContext, ViewGroup parent) {
        super(mContext,R.layout.style5_list_item_item6,parent);
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle1 = (TextView) retrieveView(R.id.style5_list_sub_index_title1);
        indexpic1 = (RoundedImageView) retrieveView(R.id.style5_list_sub_index_iv1);
        video_layout1 = (RelativeLayout) retrieveView(R.id.style5_video_tag_layout1);
        tvTitle2 = (TextView) retrieveView(R.id.style5_list_sub_index_title2);
        indexpic2 = (RoundedImageView) retrieveView(R.id.style5_list_sub_index_iv2);
        video_layout2 = (RelativeLayout) retrieveView(R.id.style5_video_tag_layout2);
        style5_main_layout = (LinearLayout) retrieveView(R.id.style5_main_layout);
        // Uses imgWidth and imgHeight as they stand at this point, so setImageSize must already
        // have run for the pictures to get the two-column size.
        indexpic1.getLayoutParams().width = imgWidth;
        indexpic1.getLayoutParams().height = imgHeight;
        indexpic2.getLayoutParams().width = imgWidth;
        indexpic2.getLayoutParams().height = imgHeight;
    }

    @Override
    public void setModuleData(Map<String,String> module_data) {
        super.setModuleData(module_data);
        textAlignment = ConfigureUtils.getMultiValue(module_data,"attrs/textAlignment","0");
    }

    @Override
    public void setImageSize() {
        super.setImageSize();

        // Splits the screen width into two equal columns after 37dp of spacing. For example, WIDTH
        // 1080 with 37dp as 111px gives (1080-111)/2 = 484, and the height is 484*95/169 = 272
        // after integer division, roughly a 169:95 ratio.
        imgWidth = (Variable.WIDTH - SizeUtils.dp2px(37))/2;
        imgHeight = imgWidth*95/169;
    }

    @Override
    public void setData(final StyleListBean styleListBean) {
        super.setData(styleListBean);
        // Rows with a null bean or no sub-items are left untouched, including the bottom margin.
        if(styleListBean != null && styleListBean.getSubStyeListBeans() != null && styleListBean.getSubStyeListBeans().size() > 0){
            final  ArrayList<StyleListBean> subStyeListBeans = styleListBean.getSubStyeListBeans() ;
            // The list is non-empty here, so any size other than 1 means at least two items; only
            // the first two are shown and any further items are ignored.
            if(subStyeListBeans.size() != 1){
                initView01(subStyeListBeans.get(0));
                initView02(subStyeListBeans.get(1));
            }else{
                initView01(subStyeListBeans.get(0));
                // With a single sub-item, the second cell is passed false here, while initView02
                // passes true for the same id.
                setInVisibiity(R.id.style5_list_sub_item_cl2,false);
            }
            // The cast assumes the root layout sits directly in a RecyclerView. The margin is set
            // on every bind, to Util.toDip(10) or to 0, so a recycled row never keeps an earlier
            // margin.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) style5_main_layout.getLayoutParams();
            layoutParams.bottomMargin = styleListBean.isShowBottomPadding() ? Util.toDip(10) : 0;
        }
    }

    @Override
    public void resetView() {
        super.resetView();
        // Both time labels share one attrs/isShowTime flag from module_data.
        boolean isShowTime = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isShowTime", ""));
        setInVisibiity(R.id.style5_list_sub_index_time1, isShowTime);
        setInVisibiity(R.id.style5_list_sub_index_time2, isShowTime);
    }

    private void initView01(final StyleListBean styleListBean) {
        setInVisibiity(R.id.style5_list_sub_item_cl1,true);
        setTextView(R.id.style5_list_sub_index_title1, styleListBean.getTitle());
        setImageView(R.id.style5_list_sub_index_iv1, styleListBean.getImgUrl(), imgWidth,imgHeight);
        // The duration tag appears only for items whose module_id is "vod" and that have a
        // non-empty formatted duration. Otherwise it is set to GONE, which also clears a tag left
        // on a recycled view.
        video_layout1.setVisibility(!TextUtils.isEmpty(styleListBean.getFormat_duration()) && TextUtils.equals("vod", styleListBean.getModule_id()) ? View.VISIBLE : View.GONE);
        setTextView(R.id.style5_video_tag_time1, styleListBean.getFormat_duration());
        setTextView(R.id.style5_list_sub_index_time1, DataConvertUtil.standard_MixList(styleListBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));

        // The listener captures this sub-item, so each cell opens its own bean rather than the
        // row's parent bean. The history flag is passed as false.
        retrieveView(R.id.style5_list_sub_item_cl1).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                readedHistoryUtil.goDetail(fdb, mContext, styleListBean, false, null);
            }
        });
        // Gravity is set in both branches on every bind, so a recycled view never keeps the other
        // alignment.
        if(TextUtils.equals("1",textAlignment)){
            tvTitle1.setGravity(Gravity.CENTER);
        }else{
            tvTitle1.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Works the same way as initView01 for the right-hand cell, using the view ids ending in 2 and
     * the same visibility, click and alignment rules.
     */
    private void initView02(final StyleListBean styleListBean) {
        setInVisibiity(R.id.style5_list_sub_item_cl2,true);
        setTextView(R.id.style5_list_sub_index_title2, styleListBean.getTitle());
        setImageView(R.id.style5_list_sub_index_iv2, styleListBean.getImgUrl(), imgWidth,imgHeight);
        video_layout2.setVisibility(!TextUtils.isEmpty(styleListBean.getFormat_duration()) && TextUtils.equals("vod", styleListBean.getModule_id()) ? View.VISIBLE : View.GONE);
        setTextView(R.id.style5_video_tag_time2, styleListBean.getFormat_duration());
        setTextView(R.id.style5_list_sub_index_time2, DataConvertUtil.standard_MixList(styleListBean.getPublish_time(), "yyyy-MM-dd HH:mm:ss"));

        retrieveView(R.id.style5_list_sub_item_cl2).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                readedHistoryUtil.goDetail(fdb, mContext, styleListBean, false, null);
            }
        });
        if(TextUtils.equals("1",textAlignment)){
            tvTitle2.setGravity(Gravity.CENTER);
        }else{
            tvTitle2.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        }
    }


}
