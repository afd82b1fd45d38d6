/*
 * A cached server response, one row per request url in the FinalDb table DBAppBean (used for
 * app data responses (such as the contribution topics)). Util.save writes it and Util.find reads it back: id is the request url and
 * the lookup key, data the raw response text, save_time when it was stored (ms).
 */
package com.zenbefen.android.factory.bean;

public class DBAppBean {
    private String id;
    private String url;
    private String data;
    private long save_time;

    public String getData() {
        return data;
    }
}
