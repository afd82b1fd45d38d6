/*
 * Parses the contribute module's server answers and names a contribution's author.
 *
 * Contribution list / detail (getSubmitList): an array of contributions (a single object counts as
 * a one-element array; an object with a "list" or "data" array is read from that array):
 *   [ { "id": "12", "title": "..", "brief": "..",
 *       "text": "..",                        full text; the brief when missing
 *       "user_id": "u1", "user_name": "alice", "nick_name": "Alice", "tel": "13800000000",
 *       "client": "Android客户端",            shown (as a label) when there is no name or phone
 *       "create_time": "1766000000",         epoch seconds
 *       "update_time": "1766000000",         epoch seconds; create_time when missing
 *       "sort_id": "1", "sort_name": "News tip",   the topic
 *       "is_audio": "1",                     "1": video.url is an audio clip
 *       "duration": "0'30\"",                audio length
 *       "video": { "url": "http://../v.mp4", "cover": <picture>,
 *                  "ratio_width": "16", "ratio_height": "9" },
 *       "videolog": "1",                     has a video; when missing: "1" if video.url is set
 *                                            and is_audio is not "1"
 *       "indexpic": <picture>, "pics": [ <picture>, .. ], "avatar": <picture>,
 *       "reply": "official reply text", "addr": "address", "audit": "2" (2 = published),
 *       "content_url": "http://.." } ]
 *   <picture> = "http://../p.png" | { "url": ".." } | { "host", "dir", "filepath", "filename" }
 *   (the four parts joined without separators, as in the news list).
 *
 * Topics (getSubmitTag): [ { "id": "1", "name": "News tip" }, .. ] (or an object with a "list"
 * or "data" array).
 */
package com.zenbefen.android.factory.parse;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.bean.ContributeTagBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;

public class ContributeJsonUtil {

    public static ArrayList<ContributeBean> getSubmitList(String json) {
        ArrayList<ContributeBean> list = new ArrayList<>();
        JSONArray array = toArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            try {
                list.add(getContributeBean(obj));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static ArrayList<ContributeTagBean> getSubmitTag(String json) {
        ArrayList<ContributeTagBean> list = new ArrayList<>();
        JSONArray array = toArray(json);
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            if (obj == null) {
                continue;
            }
            ContributeTagBean bean = new ContributeTagBean();
            bean.setDataId(JsonUtil.parseJsonBykey(obj, "id"));
            bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
            list.add(bean);
        }
        return list;
    }

    /**
     * The name shown for an author: the nickname, else the user name, else the phone number with
     * its middle four digits hidden (138****0000), else a label for the client the post came from.
     */
    public static String getUNameText(String nickName, String userName, String tel, String client) {
        if (!Util.isEmpty(nickName)) {
            return nickName;
        }
        if (!Util.isEmpty(userName)) {
            return userName;
        }
        if (!Util.isEmpty(tel)) {
            if (tel.length() >= 7) {
                return tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4);
            }
            return tel;
        }
        if ("Android客户端".equals(client)) {
            return Util.getString(R.string.user_android);
        } else if ("ios客户端".equals(client)) {
            return Util.getString(R.string.user_ios);
        }
        return Util.getString(R.string.user_other);
    }

    /**
     * What statistics and shares record about a contribution.
     */
    public static CloudStatisticsShareBean getCloudBean(ContributeBean bean) {
        CloudStatisticsShareBean cloud = new CloudStatisticsShareBean();
        if (bean == null) {
            return cloud;
        }
        cloud.setId(bean.getId());
        cloud.setTitle(TextUtils.isEmpty(bean.getTitle()) ? bean.getBrief() : bean.getTitle());
        cloud.setModule_id("contribute");
        cloud.setContent_type("contribute");
        cloud.setContent_url(bean.getContent_url());
        return cloud;
    }

    /**
     * Statistics of an opened contribution: the app has no statistics service, so it is logged.
     */
    public static void onContributeStatic(Context context, CloudStatisticsShareBean bean) {
        if (bean != null) {
            Log.i("Statistics", "open " + bean.getModule_id() + " id=" + bean.getId() + " title=" + bean.getTitle());
        }
    }

    private static ContributeBean getContributeBean(JSONObject obj) {
        ContributeBean bean = new ContributeBean();
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        String text = JsonUtil.parseJsonBykey(obj, "text");
        bean.setText(TextUtils.isEmpty(text) ? bean.getBrief() : text);
        bean.setUser_id(JsonUtil.parseJsonBykey(obj, "user_id"));
        bean.setUserName(JsonUtil.parseJsonBykey(obj, "user_name"));
        bean.setNickName(JsonUtil.parseJsonBykey(obj, "nick_name"));
        bean.setTel(JsonUtil.parseJsonBykey(obj, "tel"));
        bean.setClient(JsonUtil.parseJsonBykey(obj, "client"));
        bean.setCreate_time(JsonUtil.parseJsonBykey(obj, "create_time"));
        String update = JsonUtil.parseJsonBykey(obj, "update_time");
        bean.setUpdate_time(TextUtils.isEmpty(update) ? bean.getCreate_time() : update);
        bean.setName(JsonUtil.parseJsonBykey(obj, "sort_name"));
        bean.setIs_audio(JsonUtil.parseJsonBykey(obj, "is_audio"));
        bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
        bean.setReply(JsonUtil.parseJsonBykey(obj, "reply"));
        bean.setAddr(JsonUtil.parseJsonBykey(obj, "addr"));
        bean.setAudit(JsonUtil.parseJsonBykey(obj, "audit"));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));

        JSONObject video = obj.optJSONObject("video");
        if (video != null) {
            bean.setVideoSource(JsonUtil.imageUrl(video));
            bean.setVideoImgUrl(JsonUtil.imageUrl(video.opt("cover")));
            bean.setRatioWidth(JsonUtil.parseJsonBykey(video, "ratio_width"));
            bean.setRatioHeight(JsonUtil.parseJsonBykey(video, "ratio_height"));
        } else {
            bean.setVideoSource("");
            bean.setVideoImgUrl("");
        }
        String videolog = JsonUtil.parseJsonBykey(obj, "videolog");
        if (TextUtils.isEmpty(videolog)) {
            videolog = !TextUtils.isEmpty(bean.getVideoSource()) && !"1".equals(bean.getIs_audio()) ? "1" : "0";
        }
        bean.setVideolog(videolog);

        bean.setIndexPic(JsonUtil.imageUrl(obj.opt("indexpic")));
        String avatar = JsonUtil.imageUrl(obj.opt("avatar"));
        bean.setAvatarUrl(TextUtils.isEmpty(avatar) ? null : new ImageData(avatar));

        ArrayList<String> pics = new ArrayList<>();
        ArrayList<ImageData> picData = new ArrayList<>();
        JSONArray picArray = obj.optJSONArray("pics");
        for (int i = 0; picArray != null && i < picArray.length(); i++) {
            String url = JsonUtil.imageUrl(picArray.opt(i));
            if (!TextUtils.isEmpty(url)) {
                pics.add(url);
                picData.add(new ImageData(url));
            }
        }
        bean.setPicsList(pics);
        bean.setPicImageDataLists(picData);
        return bean;
    }

    private static JSONArray toArray(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONArray) {
                return (JSONArray) value;
            }
            if (value instanceof JSONObject) {
                JSONObject obj = (JSONObject) value;
                if (obj.optJSONArray("list") != null) {
                    return obj.optJSONArray("list");
                }
                if (obj.optJSONArray("data") != null) {
                    return obj.optJSONArray("data");
                }
                return new JSONArray().put(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
