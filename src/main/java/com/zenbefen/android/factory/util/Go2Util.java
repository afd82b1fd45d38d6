/*
 * Navigation of the app. A target is written as one string, "moduleOrSign#className?k=v&k2=v2"
 * (join builds it, pieces left out when empty, keys and values URL-encoded), and goTo turns it
 * back into an Intent:
 *  - a non-empty outlink with a scheme (an http(s) link, an inner url) opens ACTION_VIEW on it;
 *    one without a scheme is read as a joined target;
 *  - a class name X opens com.zenbefen.android.factory.XActivity with the bundle, the extra "sign"
 *    and every option as a String extra;
 *  - a bare module sign or module_id of the configuration opens the launcher (MainActivity) on
 *    that module.
 * Share opens Android's ACTION_SEND chooser and the camera the system video recorder.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.file.UploadActionUtil;
import com.zenbefen.android.util.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Go2Util {

    /**
     * Package of the screens a class-name target names.
     */
    public static final String ACTIVITY_PACKAGE = "com.zenbefen.android.factory";
    /**
     * The launcher, which opens the module named by its "sign" extra.
     */
    public static final String LAUNCHER_CLASS = ACTIVITY_PACKAGE + ".MainActivity";
    /**
     * Extra of CommentActivity: true opens the comment composer, false the comment list.
     */
    public static final String EXTRA_WRITE_COMMENT = "writeComment";

    /**
     * "moduleOrSign#className?k=v&k2=v2"; the "#className" and "?options" parts are left out when
     * empty, and option keys and values are URL-encoded (null values become "").
     */
    public static String join(String moduleOrSign, String className, Map<String, String> options) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(moduleOrSign)) {
            sb.append(moduleOrSign);
        }
        if (!TextUtils.isEmpty(className)) {
            sb.append('#').append(className);
        }
        if (options != null && !options.isEmpty()) {
            boolean first = true;
            for (Map.Entry<String, String> entry : options.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                sb.append(first ? '?' : '&');
                first = false;
                sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * Opens what the arguments name: the outlink when it is not empty (read as a joined target
     * when it has no scheme), otherwise the joined target. extra, when not empty, travels as the String extra "extra". Nothing happens (only a
     * log line) when no screen matches.
     */
    public static void goTo(Context context, String joined, String outlink, String extra, Bundle bundle) {
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(outlink)) {
            String link = outlink.trim();
            if (!TextUtils.isEmpty(Uri.parse(link).getScheme())) {
                openLink(context, link);
                return;
            }
            // A link without a scheme is an inner target written like a joined one.
            joined = link;
        }
        if (TextUtils.isEmpty(joined)) {
            LogUtil.e("Go2Util: nothing to open");
            return;
        }

        // Split "module#class?options".
        String target = joined;
        String query = "";
        int q = target.indexOf('?');
        if (q >= 0) {
            query = target.substring(q + 1);
            target = target.substring(0, q);
        }
        String module = target;
        String className = "";
        int hash = target.indexOf('#');
        if (hash >= 0) {
            module = target.substring(0, hash);
            className = target.substring(hash + 1);
        }
        Map<String, String> options = parseOptions(query);

        Intent intent;
        String sign = module;
        if (!TextUtils.isEmpty(className)) {
            Class<?> cls = findActivity(context, ACTIVITY_PACKAGE + "." + className + "Activity");
            if (cls == null) {
                LogUtil.e("Go2Util: no screen for " + joined);
                return;
            }
            intent = new Intent(context, cls);
        } else {
            Map<String, String> moduleData = findModule(module);
            if (moduleData == null) {
                LogUtil.e("Go2Util: no module or screen for " + joined);
                return;
            }
            if (!TextUtils.isEmpty(moduleData.get("sign"))) {
                sign = moduleData.get("sign");
            }
            Class<?> cls = findActivity(context, LAUNCHER_CLASS);
            if (cls == null) {
                LogUtil.e("Go2Util: launcher " + LAUNCHER_CLASS + " not found");
                return;
            }
            intent = new Intent(context, cls);
        }

        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("sign", sign);
        for (Map.Entry<String, String> entry : options.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        if (!TextUtils.isEmpty(extra)) {
            intent.putExtra("extra", extra);
        }
        start(context, intent);
    }

    /**
     * The same as goTo(context, join(sign, className, options), "", "", bundle).
     */
    public static void startDetailActivity(Context context, String sign, String className, Bundle bundle, Map<String, String> options) {
        goTo(context, join(sign, className, options), "", "", bundle);
    }

    /**
     * Opens CommentActivity: the composer when writeComment is true, else the comment list. The
     * bundle carries content_id / cmid / cid, app_uniqueid and mod_uniqueid.
     */
    public static void goToComment(Context context, String sign, boolean writeComment, Bundle bundle) {
        Bundle extras = bundle == null ? new Bundle() : new Bundle(bundle);
        extras.putBoolean(EXTRA_WRITE_COMMENT, writeComment);
        goTo(context, join(sign, "Comment", null), "", "", extras);
    }

    /**
     * Shares through Android's ACTION_SEND chooser: subject "title", text "content" followed by
     * "content_url". The last argument (a share callback of the callers) is not used: the system
     * chooser reports nothing back.
     */
    public static void goShareActivity(Context context, String sign, Bundle bundle, Object callback) {
        if (context == null) {
            return;
        }
        Bundle b = bundle == null ? new Bundle() : bundle;
        String title = b.getString("title", "");
        String content = b.getString("content", "");
        String url = b.getString("content_url", "");
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(content)) {
            text.append(content);
        }
        if (!TextUtils.isEmpty(url)) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (!TextUtils.isEmpty(title)) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        start(context, Intent.createChooser(send, TextUtils.isEmpty(title) ? null : title));
    }

    /**
     * Records a video with the system recorder (MediaStore.ACTION_VIDEO_CAPTURE), started for a
     * result on the calling Activity with UploadActionUtil.REQUEST_CODE_VIDEO_CAPTURE; the
     * screen's onActivityResult hands it to UploadActionUtil.onUploadResult. maxSeconds (when
     * positive) limits the length and quality (0 low, 1 high) sets the recording quality; the
     * other arguments are options of an in-app camera that the system recorder does not take.
     */
    public static void goCamera(Context context, String sign, int minSeconds, int maxSeconds, int cameraFacing,
                                boolean option1, boolean option2, boolean option3, int quality, boolean option4,
                                String returnClassName, boolean option5, boolean option6, boolean option7) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (maxSeconds > 0) {
            intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSeconds);
        }
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, quality > 0 ? 1 : 0);
        try {
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(intent, UploadActionUtil.REQUEST_CODE_VIDEO_CAPTURE);
            } else {
                // No screen to return the result to; the recorder still opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            LogUtil.e("Go2Util: no video recorder: " + e.getMessage());
        }
    }

    private static void openLink(Context context, String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("Go2Util: cannot open " + intent + ": " + e.getMessage());
        }
    }

    /**
     * The Activity class of that name, or null when the app has none.
     */
    private static Class<?> findActivity(Context context, String name) {
        try {
            Class<?> cls = Class.forName(name, false, context.getClassLoader());
            return Activity.class.isAssignableFrom(cls) ? cls : null;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (LinkageError e) {
            return null;
        }
    }

    /**
     * The configuration's module whose sign, or else whose module_id, is the given name.
     */
    private static Map<String, String> findModule(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        Map<String, String> data = ConfigureUtils.getModuleData(name);
        if (data != null && !data.isEmpty()) {
            return data;
        }
        List<Map<String, String>> modules = ConfigureUtils.getModules();
        if (modules != null) {
            for (Map<String, String> module : modules) {
                if (module != null && name.equals(module.get("module_id"))) {
                    return module;
                }
            }
        }
        return null;
    }

    private static Map<String, String> parseOptions(String query) {
        Map<String, String> options = new LinkedHashMap<>();
        if (TextUtils.isEmpty(query)) {
            return options;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            if (!key.isEmpty()) {
                options.put(decode(key), decode(value));
            }
        }
        return options;
    }

    private static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
