/*
 * One row or article of the style-5 news list, filled by StyleList5JsonUtil from the list JSON.
 * Article rows carry their own fields; container rows (banner, header, two-column, card row,
 * slider) carry a cssid and their articles in subStyeListBeans.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

public class StyleListBean {
    /**
     * Every field starts as null (false for showBottomPadding) and stays so until its setter runs;
     * no method here checks, converts or derives a value, so each getter returns exactly what was
     * last set.
     */
    private String id;
    private String site_id;
    private String title;
    private String subTitle;
    /**
     * Flags such as is_bold, is_top and has_divide_line are kept as text, not boolean, so their
     * meaning lies with the code that reads them, and a row that never had one set returns null.
     */
    private String is_bold;
    private String brief;
    private String module_id;
    private String content_id;
    private String content_fromid;
    private String content_url;
    private String outlink;
    private String innerurl;
    private String publish_time;
    private String source;
    /**
     * Unlike LifeModuleBean, whose cssid is an int, this cssid is a String, so a layout choice
     * here is a text comparison and must allow for null on rows without one.
     */
    private String cssid;
    private String column_id;
    private String column_name;
    private String column_index_pic;
    private String has_divide_line;
    private String bundle_id;
    private String author;
    /**
     * comment_num, click_num, praise_count and praise_num are counts held as text; anyone doing
     * arithmetic on them has to parse the string and handle null or non-numeric values.
     */
    private String comment_num;
    private String click_num;
    private String keywords;
    private String create_user;
    private String is_have_content_video;
    private String praise_count;
    private String praise_num;
    private String is_top;
    private String istop_color;
    /**
     * Duration already formatted for display; nothing here turns it into a number of seconds.
     */
    private String format_duration;
    private String imgUrl;
    private String video;
    /** From the column_info block. */
    private String column_infos_name;
    /**
     * Pairs with column_infos_name; the plural "infos" marks the column_info pair, the singular
     * "info" the subscribe pair, and the getters keep the same spelling, so they are easy to swap
     * by mistake.
     */
    private String column_infos_index_pic;
    /** From the subscribe block. */
    private String column_info_name;
    private String column_info_index_pic;
    /**
     * One IndexPicBean, with its host, dir, filepath, filename and joined url, for a row with a
     * single picture; indexPicsBean and childDataBeans hold lists of the same type.
     */
    private IndexPicBean indexpicBean;
    private ArrayList<IndexPicBean> indexPicsBean;
    private ArrayList<IndexPicBean> childDataBeans;
    /** The articles of a container row. */
    private ArrayList<StyleListBean> subStyeListBeans;
    /**
     * Defaults to false, so a row gets bottom padding only when the setter is called with true.
     */
    private boolean showBottomPadding;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getIs_bold() {
        return is_bold;
    }

    public void setIs_bold(String is_bold) {
        this.is_bold = is_bold;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getInnerurl() {
        return innerurl;
    }

    public void setInnerurl(String innerurl) {
        this.innerurl = innerurl;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Null for any row whose cssid was never set, so callers choosing a layout need a default
     * branch.
     */
    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getColumn_index_pic() {
        return column_index_pic;
    }

    public void setColumn_index_pic(String column_index_pic) {
        this.column_index_pic = column_index_pic;
    }

    public String getHas_divide_line() {
        return has_divide_line;
    }

    public void setHas_divide_line(String has_divide_line) {
        this.has_divide_line = has_divide_line;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setCreate_user(String create_user) {
        this.create_user = create_user;
    }

    public void setIs_have_content_video(String is_have_content_video) {
        this.is_have_content_video = is_have_content_video;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getIs_top() {
        return is_top;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getIstop_color() {
        return istop_color;
    }

    public void setIstop_color(String istop_color) {
        this.istop_color = istop_color;
    }

    public String getFormat_duration() {
        return format_duration;
    }

    public void setFormat_duration(String format_duration) {
        this.format_duration = format_duration;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getColumn_infos_name() {
        return column_infos_name;
    }

    public void setColumn_infos_name(String column_infos_name) {
        this.column_infos_name = column_infos_name;
    }

    public String getColumn_infos_index_pic() {
        return column_infos_index_pic;
    }

    public void setColumn_infos_index_pic(String column_infos_index_pic) {
        this.column_infos_index_pic = column_infos_index_pic;
    }

    public String getColumn_info_name() {
        return column_info_name;
    }

    public void setColumn_info_name(String column_info_name) {
        this.column_info_name = column_info_name;
    }

    public String getColumn_info_index_pic() {
        return column_info_index_pic;
    }

    public void setColumn_info_index_pic(String column_info_index_pic) {
        this.column_info_index_pic = column_info_index_pic;
    }

    public void setIndexpicBean(IndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    public void setIndexPicsBean(ArrayList<IndexPicBean> indexPicsBean) {
        this.indexPicsBean = indexPicsBean;
    }

    public void setChildDataBeans(ArrayList<IndexPicBean> childDataBeans) {
        this.childDataBeans = childDataBeans;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes this row's
     * articles; null for a row that was never given any.
     */
    public ArrayList<StyleListBean> getSubStyeListBeans() {
        return subStyeListBeans;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up in
     * this row.
     */
    public void setSubStyeListBeans(ArrayList<StyleListBean> subStyeListBeans) {
        this.subStyeListBeans = subStyeListBeans;
    }

    public boolean isShowBottomPadding() {
        return showBottomPadding;
    }

    /**
     * Plain switch read back by isShowBottomPadding; nothing in this class sets it on its own.
     */
    public void setShowBottomPadding(boolean showBottomPadding) {
        this.showBottomPadding = showBottomPadding;
    }
}
