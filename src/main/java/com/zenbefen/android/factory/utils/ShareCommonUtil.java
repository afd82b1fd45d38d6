/*
 * Texts used when sharing content.
 */
package com.zenbefen.android.factory.utils;

import com.zenbefen.android.factory.variable.Variable;

public class ShareCommonUtil {

    /**
     * The name of the app the content is shared from (its label).
     */
    public static String getShareClientName() {
        return Variable.APP_NAME == null ? "" : Variable.APP_NAME;
    }
}
