package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.HGLNet;

import java.util.Map;

/**
 * The screens' entry to the network: one shared instance that hands every request to HGLNet,
 * which runs it in the background and answers on the main thread.
 */
public class DataRequestUtil {

    private static DataRequestUtil instance;

    private DataRequestUtil() {
    }

    /**
     * The context is accepted for the callers' signature; HTTP needs none, so no context is kept.
     */
    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestUtil();
        }
        return instance;
    }

    /**
     * GET url.
     */
    public void request(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error) {
        HGLNet.request(url, success, error);
    }

    /**
     * multipart/form-data POST of params (File values as file parts, others as text fields) with
     * upload progress 0..100; progress may be null.
     */
    public void postWithProgress(String url, HGLNet.SuccessResponseListener success, HGLNet.ErrorResponseListener error,
                                 HGLNet.ProgressResponseListener progress, Map<String, Object> params) {
        HGLNet.postWithProgress(url, success, error, progress, params);
    }
}
