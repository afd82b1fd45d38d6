/*
 * Section-header row holder with a title, an optional "more" button and a rounded mark drawn in
 * the module's button colour. setModuleData reads that colour; setData applies it, so module data
 * must be set first.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.constants.ModuleData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modstyleliststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.Map;

public class StyleListStyle5ViewHolder5 extends StyleListStyle5BaseHolder {

    private int button_color;

    public StyleListStyle5ViewHolder5(Context context, ViewGroup parent) {
        super(context, R.layout.style5_list_item_item5, parent);
    }

    @Override
    public void setListener() {
        // Replaces the base whole-row click with a click on the "more" button only, which opens
        // the bean's inner URL.
        setOnClickListener(R.id.style5_header5_more, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", itemBean.getInnerurl(), "", null);
            }
        });
    }

    @Override
    public void setModuleData(Map<String, String> moduleData) {
        super.setModuleData(moduleData);
        // Button colour from the module data, falling back to "#fa4347"; before this call the
        // field is 0, a fully transparent colour.
        button_color = ModuleData.getButtonBgColor(moduleData,"#fa4347");
    }

    @Override
    public void setData(StyleListBean bean) {
        super.setData(bean);
        setTextView(R.id.style5_header5_title_tv, bean.getColumn_name());
        // The "more" button is shown only when an inner URL exists.
        setVisibiity(R.id.style5_header5_more, !Util.isEmpty(bean.getInnerurl()));

        GradientDrawable gd = new GradientDrawable();
        gd.setColor(button_color);
        int radius = Util.toDip(2);
        // setCornerRadii takes an x and y radius for each of the four corners, so eight equal
        // values give 2dp rounding on every corner.
        gd.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});

        retrieveView(R.id.style5_list_header_mark).setBackgroundDrawable(gd);

    }

}
