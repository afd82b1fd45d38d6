/*
 * Creates the list components a row can host.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import java.util.Map;

public class CompUtil {

    /**
     * The subscribe block for the module; null without a context.
     */
    public static CompSubscirbeBase getCompSubscribe(Context context, Map<String, String> module_data) {
        if (context == null) {
            return null;
        }
        CompSubscirbeBase comp = new CompSubscirbeBase(context);
        comp.setModule_data(module_data);
        return comp;
    }
}
