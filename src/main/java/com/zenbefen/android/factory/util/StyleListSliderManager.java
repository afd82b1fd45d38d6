/*
 * Makes the image sliders of the style-5 list (cssid 90 rows) and fills their slides: each slide
 * shows its item's picture and opens the item's detail when tapped, marking it read like a list
 * row.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import java.util.List;
import java.util.Map;

public class StyleListSliderManager {

    /**
     * Slides are twice as wide as they are high.
     */
    private static final float SLIDE_RATIO = 0.5f;

    private static StyleListSliderManager instance;

    public static synchronized StyleListSliderManager getInstance() {
        if (instance == null) {
            instance = new StyleListSliderManager();
        }
        return instance;
    }

    /**
     * A new slider whose current-slide dot takes the module's colour scheme (else the app's).
     */
    public SliderImageViewBase getSlideImage(Context context, Map<String, String> module_data) {
        SliderImageViewBase slider = new SliderImageViewBase(context);
        slider.setRatio(SLIDE_RATIO);
        slider.setIndicatorColor(ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/colorScheme", "attrs/colorScheme", "#40A1F8"));
        return slider;
    }

    /**
     * Loads the picture of the item at the position into the slide and makes the slide open that
     * item.
     */
    public void initImageView(final Context context, List<StyleListBean> list, int position, SliderImageViewItem imageView) {
        if (list == null || position < 0 || position >= list.size() || list.get(position) == null) {
            return;
        }
        final StyleListBean bean = list.get(position);
        int width = Variable.WIDTH > 0 ? Variable.WIDTH : context.getResources().getDisplayMetrics().widthPixels;
        ImageLoaderUtil.loadingImg(context, bean.getImgUrl(), imageView, width, (int) (width * SLIDE_RATIO));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Style5ListReadedHistoryUtil().goDetail(Util.getFinalDb(), context, bean, true, null);
            }
        });
    }
}
