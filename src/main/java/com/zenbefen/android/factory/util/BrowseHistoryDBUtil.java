/*
 * The local browse history: one BrowseHistoryBean row per opened item (module id and item id) in
 * the app's FinalDb, refreshed with the latest details and time when opened again.
 */
package com.zenbefen.android.factory.util;

import android.util.Log;

import net.tsz.afinal.db.FinalDb;

/**
 * Upserts one browse-history row per item under the key module_id + "#" + id. save looks the key
 * up, makes a new bean when none exists, overwrites every field and stamps the current time. It
 * then updates the existing row or inserts the new one.
 */
public class BrowseHistoryDBUtil {
    private static final String TAG = "BrowseHistoryDBUtil";

    /**
     * One opened item; id is module_id + "#" + data_id.
     */
    public static class BrowseHistoryBean {
        private String id;
        private String data_id;
        private String content_id;
        private String content_fromid;
        private String img_url;
        private String outlink;
        private String module_id;
        private String title;
        private String publish_time;
        private String content_url;
        private long browse_time;
    }

    public static void save(FinalDb db, String content_id, String id, String content_fromid, String imgUrl,
                            String outlink, String module_id, String title, String publish_time, String content_url) {
        // With no database or no item id nothing is stored; a null module_id is still accepted.
        if (db == null || id == null) {
            return;
        }
        try {
            // A null module_id becomes "", so id "42" gives "#42", and module "7" gives "7#42".
            String key = (module_id == null ? "" : module_id) + "#" + id;
            BrowseHistoryBean bean = db.findById(key, BrowseHistoryBean.class);
            // Decides update versus insert below; only a new bean needs its key set.
            boolean exists = bean != null;
            if (!exists) {
                bean = new BrowseHistoryBean();
                bean.id = key;
            }
            bean.data_id = id;
            bean.content_id = content_id;
            bean.content_fromid = content_fromid;
            bean.img_url = imgUrl;
            bean.outlink = outlink;
            bean.module_id = module_id;
            bean.title = title;
            bean.publish_time = publish_time;
            bean.content_url = content_url;
            // Milliseconds, replaced on every save, so a reopened item carries its latest opening
            // time.
            bean.browse_time = System.currentTimeMillis();
            if (exists) {
                db.update(bean);
            } else {
                db.save(bean);
            }
        } catch (Exception e) {
            // Any failure is only logged; the caller gets no signal.
            Log.e(TAG, "cannot save history of " + id, e);
        }
    }
}
