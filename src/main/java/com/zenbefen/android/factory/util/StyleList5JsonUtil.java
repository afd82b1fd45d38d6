/*
 * Parses the JSON returned for a news list into flat lists of StyleListBean rows and keeps paging
 * state in two static fields. getRefreshDataList handles a full refresh: it reads the page block
 * into offset and count, then walks each group of the list array. For each group it emits optional
 * header rows, cssid 6 rows grouped through StyleListDataParser.splitList, flattened top-story
 * rows, or one container row per article group. getItemMoreList handles a load-more response, a
 * bare array of articles, and advances offset by their number. getItemBeanList is the per-article
 * parser shared by the other three parsing methods.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.StyleListBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StyleList5JsonUtil {
    /**
     * Paging position shared by every caller in the process: a refresh overwrites it and each
     * load-more advances it, so a refresh must come before the load-more calls that rely on it.
     */
    public static int offset = 0;
    /**
     * Total from the last refresh's page block; load-more never changes it.
     */
    public static int count;

    public static int getOffset() {
        return offset;
    }

    public static int getCount() {
        return count;
    }

    public static void setOffset(int offset) {
        StyleList5JsonUtil.offset = offset;
    }

    /***
     * 下拉刷新
     */
    public static ArrayList<StyleListBean> getRefreshDataList(String result) {
        ArrayList<StyleListBean> list = new ArrayList<>();
        JSONObject json_result;
        try {
            // Any failure outside the inner try blocks, such as a missing list array, ends parsing
            // and returns the rows already added.
            json_result = new JSONObject(result);
            // The page block is parsed in its own try, so a response without it still yields rows;
            // offset and count then keep their previous values. Inside a present block, optInt
            // gives 0 for absent keys.
            try {
                JSONObject page_json_obj = json_result.getJSONObject("page");//page数据
                offset = page_json_obj.optInt("offset");
                count = page_json_obj.optInt("count");
            } catch (Exception e) {
                e.printStackTrace();
            }

            JSONArray dataArray = json_result.getJSONArray("list");//列表出去page外  只有list字段的数据
            JSONObject group_obj;
            JSONObject cssid_json_extend;
            if (dataArray != null && dataArray.length() > 0) {
                int size = dataArray.length();
                for (int i = 0; i < size; i++) {
                    group_obj = dataArray.optJSONObject(i);
                    cssid_json_extend = group_obj.optJSONObject("_extend");
                    // The header row, if any, is added before the group's own rows, so it sits
                    // above them in the list.
                    if (cssid_json_extend != null) {
                        getExtendHeaderBean(list, group_obj, cssid_json_extend, false);
                    }
                    String type = JsonUtil.parseJsonBykey(group_obj, "cssid");
                    JSONArray group_array = group_obj.optJSONArray("data");


                    // For cssid 6 groups, each entry of data may bring its own header (cssid 5).
                    // Its articles from all nested data arrays are flattened by getCssid6Data and
                    // passed to splitList with 2. Each resulting sub-list becomes one row holding
                    // it as sub-beans. Example: an entry with nested groups of 2, 1 and 2 articles
                    // flattens to 5 beans before splitting.
                    if (TextUtils.equals("6", type)) {
                        try {

                            for (int j = 0; j < group_array.length(); j++) {
                                JSONObject jsonObject = group_array.getJSONObject(j);
                                JSONObject extend_cssid6 = jsonObject.optJSONObject("_extend");
                                if (extend_cssid6 != null) {
                                    getExtendHeaderBean(list, jsonObject, extend_cssid6, true);
                                }
                                ArrayList<StyleListBean> datalist = getCssid6Data(jsonObject);
                                ArrayList<ArrayList> lists = StyleListDataParser.splitList(datalist, 2);
                                if (lists != null && lists.size() > 0) {
                                    for (ArrayList subList : lists) {
                                        StyleListBean bean = new StyleListBean();
                                        // Every row produced from the last entry is flagged for
                                        // bottom padding, not only its final row.
                                        if (j == group_array.length() - 1) {
                                            bean.setShowBottomPadding(true);
                                        }
                                        bean.setCssid(type);
                                        bean.setSubStyeListBeans(subList);
                                        list.add(bean);
                                    }
                                }

                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Other groups: each element of data is an article group with its own data
                        // array; a group whose array is missing or empty adds no rows.
                        if (group_array != null && group_array.length() > 0) {
                            for (int j = 0; j < group_array.length(); j++) {
                                JSONObject object = group_array.optJSONObject(j);//二级数据
                                // optString yields an empty string when istop_color is absent,
                                // which the isEmpty check below treats as no colour.
                                String istop_color = object.optString("istop_color");
                                JSONArray groupArray = object.optJSONArray("data");//文章集合数组
                                if (groupArray != null && groupArray.length() > 0) {
                                    // Types 9 and 0 flatten their articles into individual rows,
                                    // all parsed with the type 9 rule. A non-empty group
                                    // istop_color is copied onto every article, which
                                    // goDetailForSpecial later uses to tint read titles.
                                    if (TextUtils.equals(type, "9") || TextUtils.equals(type, "0")) {
                                        ArrayList<StyleListBean> childList = getItemBeanList(groupArray, "9");
                                        if (!TextUtils.isEmpty(istop_color)) {
                                            for (StyleListBean styleListBean : childList) {
                                                styleListBean.setIstop_color(istop_color);
                                            }
                                        }
                                        list.addAll(childList);
                                    } else {
                                        // Any other type yields one container row that carries the
                                        // type as cssid and holds the group's articles as
                                        // sub-beans, parsed with that same type.
                                        StyleListBean mBean = new StyleListBean();
                                        mBean.setCssid(type);
                                        mBean.setSubStyeListBeans(getItemBeanList(groupArray, type));
                                        list.add(mBean);
                                    }

                                }

                            }
                        }
                        // Type 91 adds one empty row with that cssid after the group's items, even
                        // when the group had no data.
                        if (TextUtils.equals("91", type)) {
                            StyleListBean mBean = new StyleListBean();
                            mBean.setCssid(type);
                            list.add(mBean);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<StyleListBean> getCssid6Data(JSONObject object) {
        ArrayList<StyleListBean> list = new ArrayList<>();
        try {

            // Two levels are read: the object's data array holds groups, and each group's own data
            // array holds the articles. They are parsed with type 6, so each cssid comes straight
            // from the JSON. A failing group stops the loop, keeping the articles gathered so far.
            JSONArray jsonArray = object.optJSONArray("data");// 文章列表 二级数据数组
            for (int j = 0; j < jsonArray.length(); j++) {
                ArrayList<StyleListBean> lists = getItemBeanList(jsonArray.getJSONObject(j).optJSONArray("data"), "6");
                list.addAll(lists);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static ArrayList<StyleListBean> getItemMoreList(String result) {
        ArrayList<StyleListBean> list = new ArrayList<>();
        try {
            // A load-more response is a bare array of articles, not the object with page and list
            // that a refresh returns.
            JSONArray dataArray = new JSONArray(result);
            if (dataArray.length() > 0) {
                // offset moves forward by the number of articles received, for example from 20 to
                // 30 for 10 items; an empty array leaves it unchanged.
                offset = offset + dataArray.length();
                list.addAll(getItemBeanList(dataArray, "9"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Builds one StyleListBean per array element by copying scalar fields by key, then parses each
     * nested block (indexpic, index_pics, childs_data, video, column_info, subscribe) in its own
     * try. A missing or malformed block therefore leaves only its fields unset, and the item is
     * still added; a null jsonArray returns an empty list.
     */
    public static ArrayList<StyleListBean> getItemBeanList(JSONArray jsonArray, String type) {
        ArrayList<StyleListBean> list = new ArrayList<>();
        try {
            for (int i = 0, size = jsonArray.length(); i < size; i++) {
                StyleListBean mItem = new StyleListBean();
                JSONObject obj = jsonArray.optJSONObject(i);
                mItem.setId(JsonUtil.parseJsonBykey(obj, "id"));
                mItem.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
                mItem.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
                mItem.setIs_bold(JsonUtil.parseJsonBykey(obj, "is_bold"));
                mItem.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
                mItem.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
                mItem.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
                mItem.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                mItem.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
                mItem.setSource(JsonUtil.parseJsonBykey(obj, "source"));
                mItem.setSubTitle(JsonUtil.parseJsonBykey(obj, "subtitle"));

                // With type 9, an item's cssid becomes 9 unless the JSON already says 9 or 16: an
                // article with cssid 3 is stored as 9, while one with 16 keeps 16. For other types
                // the JSON cssid is kept.
                boolean isTopData = TextUtils.equals("9", type);
                if (isTopData && (!TextUtils.equals("9", JsonUtil.parseJsonBykey(obj, "cssid")) && !TextUtils.equals("16", JsonUtil.parseJsonBykey(obj, "cssid")))) {
                    mItem.setCssid("9");
                } else {
                    mItem.setCssid(JsonUtil.parseJsonBykey(obj, "cssid"));
                }
                mItem.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
                mItem.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
                mItem.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
                mItem.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
                mItem.setAuthor(JsonUtil.parseJsonBykey(obj, "author"));
                mItem.setComment_num(JsonUtil.parseJsonBykey(obj, "comment_num"));
                mItem.setClick_num(JsonUtil.parseJsonBykey(obj, "click_num"));
                mItem.setKeywords(JsonUtil.parseJsonBykey(obj, "keywords"));
                mItem.setCreate_user(JsonUtil.parseJsonBykey(obj, "create_user"));
                mItem.setIs_have_content_video(JsonUtil.parseJsonBykey(obj, "is_have_content_video"));
                mItem.setPraise_count(JsonUtil.parseJsonBykey(obj, "praise_count"));
                mItem.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
                mItem.setIs_top(JsonUtil.parseJsonBykey(obj, "is_top"));
                mItem.setFormat_duration(JsonUtil.parseJsonBykey(obj, "format_duration"));
                JSONObject subObj;
                StringBuilder builder;
                try {// 原图
                    // The main image URL is the plain concatenation host + dir + filepath +
                    // filename with no separators added: host h/, dir d/, filepath p/ and filename
                    // f.jpg give h/d/p/f.jpg. The four parts are also kept separately in an
                    // IndexPicBean; if indexpic is not a JSON object string, the constructor
                    // throws and neither is set.
                    subObj = new JSONObject(JsonUtil.parseJsonBykey(obj, "indexpic"));
                    builder = new StringBuilder();
                    builder.append(JsonUtil.parseJsonBykey(subObj, "host"));
                    builder.append(JsonUtil.parseJsonBykey(subObj, "dir"));
                    builder.append(JsonUtil.parseJsonBykey(subObj, "filepath"));
                    builder.append(JsonUtil.parseJsonBykey(subObj, "filename"));
                    mItem.setImgUrl(builder.toString());
                    IndexPicBean indexPicBean = new IndexPicBean();
                    indexPicBean.setHost(JsonUtil.parseJsonBykey(subObj, "host"));
                    indexPicBean.setDir(JsonUtil.parseJsonBykey(subObj, "dir"));
                    indexPicBean.setFilename(JsonUtil.parseJsonBykey(subObj, "filename"));
                    indexPicBean.setFilepath(JsonUtil.parseJsonBykey(subObj, "filepath"));
                    mItem.setIndexpicBean(indexPicBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // 组图
                    JSONArray picsArray = obj.optJSONArray("index_pics");
                    ArrayList<IndexPicBean> indexlist = new ArrayList<>();
                    for (int x = 0; x < picsArray.length(); x++) {
                        IndexPicBean index = new IndexPicBean();
                        JSONObject object = picsArray.optJSONObject(x);
                        builder = new StringBuilder();
                        builder.append(JsonUtil.parseJsonBykey(object, "host"));
                        builder.append(JsonUtil.parseJsonBykey(object, "dir"));
                        builder.append(JsonUtil.parseJsonBykey(object, "filepath"));
                        builder.append(JsonUtil.parseJsonBykey(object, "filename"));
                        index.setUrl(builder.toString());
                        indexlist.add(index);
                    }
                    mItem.setIndexPicsBean(indexlist);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    // childs_data images are joined the same way; failures here are dropped
                    // without a stack trace.
                    JSONArray array = obj.optJSONArray("childs_data");
                    ArrayList<IndexPicBean> picBeanArrayList = new ArrayList<>();
                    IndexPicBean index;
                    for (int j = 0; j < array.length(); j++) {
                        index = new IndexPicBean();
                        JSONObject object = array.optJSONObject(j);
                        index.setUrl(JsonUtil.parseJsonBykey(object, "host") + JsonUtil.parseJsonBykey(object, "dir") + JsonUtil.parseJsonBykey(object, "filepath") + JsonUtil.parseJsonBykey(object, "filename"));
                        picBeanArrayList.add(index);
                    }
                    mItem.setChildDataBeans(picBeanArrayList);
                } catch (Exception e) {

                }
                try {
                    // The video URL is built only when a video value exists, and unlike the image
                    // URLs a slash is inserted between dir and filepath.
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(obj, "video"))) {
                        subObj = new JSONObject(JsonUtil.parseJsonBykey(obj, "video"));
                        builder = new StringBuilder();
                        builder.append(JsonUtil.parseJsonBykey(subObj, "host"));
                        builder.append(JsonUtil.parseJsonBykey(subObj, "dir"));
                        builder.append("/");
                        builder.append(JsonUtil.parseJsonBykey(subObj, "filepath"));
                        builder.append(JsonUtil.parseJsonBykey(subObj, "filename"));
                        mItem.setVideo(builder.toString());
                    }
                } catch (Exception e) {
                }

                try {//专栏
                    // column_info feeds the column_infos_* fields, while the subscribe block below
                    // feeds the similarly named column_info_* fields. A missing block ends in the
                    // catch, which leaves at least its picture unset.
                    subObj = obj.optJSONObject("column_info");
                    mItem.setColumn_infos_name(JsonUtil.parseJsonBykey(subObj, "name"));
                    JSONObject subsubObj = subObj.optJSONObject("indexpic");
                    builder = new StringBuilder();
                    builder.append(JsonUtil.parseJsonBykey(subsubObj, "host"));
                    builder.append(JsonUtil.parseJsonBykey(subsubObj, "dir"));
                    builder.append(JsonUtil.parseJsonBykey(subsubObj, "filepath"));
                    builder.append(JsonUtil.parseJsonBykey(subsubObj, "filename"));
                    mItem.setColumn_infos_index_pic(builder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {//订阅
                    subObj = obj.optJSONObject("subscribe");
                    mItem.setColumn_info_name(JsonUtil.parseJsonBykey(subObj, "name"));
                    JSONObject subsubObj = subObj.optJSONObject("indexpic");
                    builder = new StringBuilder();
                    builder.append(JsonUtil.parseJsonBykey(subsubObj, "host"));
                    builder.append(JsonUtil.parseJsonBykey(subsubObj, "dir"));
                    builder.append(JsonUtil.parseJsonBykey(subsubObj, "filepath"));
                    builder.append(JsonUtil.parseJsonBykey(subsubObj, "filename"));
                    mItem.setColumn_info_index_pic(builder.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The item is added once all its nested blocks have been tried, whatever their
                // outcome.
                list.add(mItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Adds a header row for a group only when the _ext_output value of its _extend block converts
     * to true through ConvertUtils.toBoolean. hasTwoView selects cssid 5 for headers of cssid 6
     * entries and 2 for top-level groups. The name, site_id, inner link and divide-line flag are
     * copied over.
     */
    private static void getExtendHeaderBean(ArrayList<StyleListBean> list, JSONObject group_obj, JSONObject cssid_json_extend, boolean hasTwoView) {
        if (cssid_json_extend != null && ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(cssid_json_extend, "_ext_output"))) {
            StyleListBean headObj = new StyleListBean();
            headObj.setColumn_name(JsonUtil.parseJsonBykey(group_obj, "name"));
            headObj.setCssid(hasTwoView ? "5" : "2");
            headObj.setSite_id(JsonUtil.parseJsonBykey(group_obj, "site_id"));
            headObj.setInnerurl(JsonUtil.parseJsonBykey(cssid_json_extend, "_ext_innerlink"));
            headObj.setHas_divide_line(JsonUtil.parseJsonBykey(cssid_json_extend, "has_divide_line"));
            StringBuilder sb = new StringBuilder();
            try {
                JSONObject indexPicJson = new JSONObject(JsonUtil.parseJsonBykey(group_obj, "indexpic"));
                sb.append(JsonUtil.parseJsonBykey(indexPicJson, "host"));
                sb.append(JsonUtil.parseJsonBykey(indexPicJson, "dir"));
                sb.append(JsonUtil.parseJsonBykey(indexPicJson, "filepath"));
                sb.append(JsonUtil.parseJsonBykey(indexPicJson, "filename"));
            } catch (Exception e) {

            }
            // The picture URL is joined from indexpic like the article images, and stays an empty
            // string if indexpic cannot be parsed.
            headObj.setColumn_index_pic(sb.toString());
            list.add(headObj);
        }
    }


}
