/*
 * Statistics of news items: the app has no statistics service, so an opened outlink item is
 * recorded in the log.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.Log;

import com.zenbefen.android.factory.bean.StyleListBean;

public class NewsJsonUtil {

    public static void onNewsStatiticsAction(Context context, StyleListBean bean) {
        if (bean != null) {
            Log.i("Statistics", "open news module=" + bean.getModule_id() + " id=" + bean.getId() + " outlink=" + bean.getOutlink());
        }
    }
}
