/*
 * Declares the binding steps each style-5 list row holder offers: style id, module config, data,
 * click wiring, view setup, image sizing, video click and reset.
 */
package com.zenbefen.android.factory.view;

import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;

import java.util.Map;

public interface IStyleListStyle5Holder {
    void setCssid(String cssid);

    void setData(StyleListBean bean);

    void setListener();

    void initView();

    void setModuleData(Map<String, String> module_data);

    void setVideoListener(OnClickEffectiveListener listener, int position);

    void resetView();

    void setImageSize();
}
