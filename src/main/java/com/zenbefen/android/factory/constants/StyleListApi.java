/*
 * Request urls of the style-5 list module, from its api map (ConfigureUtils.getApiData):
 * "contents" answers a refresh (an object with page and list), "more_contents" a load-more (a bare
 * array; the caller appends &offset=..&count=..).
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class StyleListApi {

    public static String getContentInfo(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, "contents");
    }

    public static String getMoreContentInfo(Map<String, String> api_data) {
        return ConfigureUtils.getUrl(api_data, "more_contents");
    }
}
