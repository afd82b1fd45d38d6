/*
 * Remembers which items the user has opened, one ReadedBean row per module id and item id in the
 * app's FinalDb.
 */
package com.zenbefen.android.factory.util;

import android.util.Log;

import net.tsz.afinal.db.FinalDb;

public class ReadedUtil {
    private static final String TAG = "ReadedUtil";

    /**
     * A read item; id is module_id + "#" + content_id.
     */
    public static class ReadedBean {
        private String id;
        private String module_id;
        private String content_id;
        private long read_time;
    }

    public static boolean isReaded(FinalDb db, String module_id, String id) {
        if (db == null || id == null) {
            return false;
        }
        try {
            return db.findById(key(module_id, id), ReadedBean.class) != null;
        } catch (Exception e) {
            Log.e(TAG, "cannot read state of " + id, e);
            return false;
        }
    }

    /**
     * Marks the item read (once; a second call only refreshes the time).
     */
    public static void saveReaded(FinalDb db, String module_id, String id) {
        if (db == null || id == null) {
            return;
        }
        try {
            ReadedBean bean = db.findById(key(module_id, id), ReadedBean.class);
            boolean exists = bean != null;
            if (!exists) {
                bean = new ReadedBean();
                bean.id = key(module_id, id);
                bean.module_id = module_id;
                bean.content_id = id;
            }
            bean.read_time = System.currentTimeMillis();
            if (exists) {
                db.update(bean);
            } else {
                db.save(bean);
            }
        } catch (Exception e) {
            Log.e(TAG, "cannot save state of " + id, e);
        }
    }

    private static String key(String module_id, String id) {
        return (module_id == null ? "" : module_id) + "#" + id;
    }
}
