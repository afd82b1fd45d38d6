/*
 * Builds an image slider row from a bean's sub-items and skips the rebuild when the same bean is
 * bound again. setModuleData reads whether slide titles are shown. setData turns the bean into a
 * JSON string used as a change key, then fetches a slider from StyleListSliderManager. It fills
 * the slider with titles and items and makes it the only child of the row's container.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.modstyleliststyle5.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.StyleListSliderManager;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class StyleListStyle5ViewHolder90 extends StyleListStyle5BaseHolder {
    private RelativeLayout list5_slide_item_layout;
    private String shouldShowSlideTitle;

    public StyleListStyle5ViewHolder90(Context mContext, ViewGroup parent) {
        super(mContext, R.layout.style5_list_item_item90, parent);
    }

    @Override
    public void initView() {
        super.initView();
        list5_slide_item_layout = (RelativeLayout) itemView.findViewById(R.id.list5_slide_item_layout);
    }

    @Override
    public void setData(StyleListBean bean) {
        super.setData(bean);

        String beanStr = "";
        try {
            beanStr = JsonUtil.getJsonString(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Skip rebuilding the slider when the bean has not changed
        if(TextUtils.equals(styleListKey,beanStr)){
            return;
        }

        try {
            // The key is stored before the empty check, so a bean with no sub-items is remembered
            // and also skipped on rebind.
            styleListKey = JsonUtil.getJsonString(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        int size = bean.getSubStyeListBeans() == null ? 0 : bean.getSubStyeListBeans().size();
        if (size == 0) {
            return;
        }

        final ArrayList<StyleListBean> slideList = bean.getSubStyeListBeans();
        // A shallow copy, so the image callback below keeps the set of items from this bind even
        // if the bean's list changes.
        final ArrayList<StyleListBean> listsOfSlideList = new ArrayList<>();
        listsOfSlideList.addAll(slideList);

        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < listsOfSlideList.size(); i++) {
            titles.add(listsOfSlideList.get(i).getTitle());
        }

        SliderImageViewBase sliderImageView = StyleListSliderManager.getInstance().getSlideImage(mContext, module_data);
        sliderImageView.setVisibility(View.VISIBLE);
        sliderImageView.userRoundedImageView(false);
        sliderImageView.setShowTitle(ConvertUtils.toBoolean(shouldShowSlideTitle));
        sliderImageView.setTitles(titles);
        sliderImageView.setHeadItems(listsOfSlideList);

        // The slider is given a count two less than the list size, for example 3 for 5 items,
        // while each loadImage position is looked up in the full copied list.
        sliderImageView.setImages(listsOfSlideList.size() - 2, new LoadImageCallback() {
            @Override
            public void loadImage(int position, SliderImageViewItem imageView) {
                StyleListSliderManager.getInstance().initImageView(mContext, listsOfSlideList, position, imageView);
            }
        });
        sliderImageView.show(mContext);
        // Clearing first keeps a single slider in the container when a changed bean is bound
        // again.
        list5_slide_item_layout.removeAllViews();
        list5_slide_item_layout.addView(sliderImageView);
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
        // Defaults to "1" when the attribute is missing; setData passes it to
        // ConvertUtils.toBoolean.
        shouldShowSlideTitle = ConfigureUtils.getMultiValue(module_data, "attrs/shouldShowSlideTitle", "1");
    }
}
