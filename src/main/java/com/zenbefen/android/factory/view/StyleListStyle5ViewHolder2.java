/*
 * Section-header row holder showing the column name and icon, an optional "more" button and an
 * optional divider.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modstyleliststyle5.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SizeUtils;

public class StyleListStyle5ViewHolder2 extends StyleListStyle5BaseHolder {
    public StyleListStyle5ViewHolder2(Context context, ViewGroup parent) {
        super(context, R.layout.style5_list_item_item2, parent);
    }

    @Override
    public void setListener() {
        // Replaces the base whole-row click: only the "more" button reacts, opening the bean's
        // inner URL through Go2Util.
        setOnClickListener(R.id.style5_header_more, new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.goTo(mContext, "", itemBean.getInnerurl(), "", null);
            }
        });
    }

    @Override
    public void setData(StyleListBean bean) {
        super.setData(bean);
        setTextView(R.id.style5_header_title_tv, bean.getColumn_name());
        // Column icon is loaded at 18dp by 18dp.
        setImageView(R.id.style5_header_title_iv, bean.getColumn_index_pic(), SizeUtils.dp2px(18), SizeUtils.dp2px(18));
        // The "more" button is shown only when an inner URL exists, so the click above only fires
        // with a link.
        setVisibiity(R.id.style5_header_more, !Util.isEmpty(bean.getInnerurl()));
        // Divider is shown only when has_divide_line equals "1".
        setVisibiity(R.id.style5_header_title_view, TextUtils.equals("1", bean.getHas_divide_line()));
    }
}
