/*
 * One contribution (reader's post) as ContributeJsonUtil.getSubmitList reads it from the server:
 * author, topic, texts, times, audio or video, pictures, official reply, address and audit state.
 * picsList holds the picture urls (getPicsList and getPicList both return it) and
 * picImageDataLists the same pictures as ImageData.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A plain holder with no constructor or checks. Every field stays null until its setter runs, so
 * code reading a bean must allow for null in any field, including both lists and the avatar.
 */
public class ContributeBean {
    private String id;
    private String title;
    private String brief;
    private String text;
    private String user_id;
    private String userName;
    private String nickName;
    private String tel;
    private String client;
    private String create_time;
    private String update_time;
    /** The topic (sort) name. */
    private String name;
    /**
     * Held as a String like the other flags. Nothing here parses or validates it, so any
     * comparison, such as against "1", is done by the caller.
     */
    private String is_audio;
    private String duration;
    /** "1" when the contribution has a video (not an audio clip). */
    private String videolog;
    /** Url of the video or audio clip. */
    private String videoSource;
    private String videoImgUrl;
    /**
     * Both ratio parts are kept as unchecked text. A caller that turns them into numbers for
     * sizing must handle null or non-numeric values itself.
     */
    private String ratioWidth;
    private String ratioHeight;
    private String indexPic;
    /**
     * The list held is the exact object passed to setPicsList, not a copy. Changes made through
     * either getter, or by whoever passed it in, all show in this bean.
     */
    private ArrayList<String> picsList;
    /**
     * Nothing links this list to picsList. The two are filled by separate setters, so keeping them
     * the same length and order is the job of whoever builds the bean.
     */
    private ArrayList<ImageData> picImageDataLists;
    /**
     * The avatar is held as ImageData, unlike indexPic and videoImgUrl, which are plain url
     * strings.
     */
    private ImageData avatarUrl;
    private String reply;
    private String addr;
    private String audit;
    private String content_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getClient() {
        return client;
    }

    public void setClient(String client) {
        this.client = client;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideolog() {
        return videolog;
    }

    public void setVideolog(String videolog) {
        this.videolog = videolog;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public String getVideoImgUrl() {
        return videoImgUrl;
    }

    public void setVideoImgUrl(String videoImgUrl) {
        this.videoImgUrl = videoImgUrl;
    }

    public String getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(String ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public String getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(String ratioHeight) {
        this.ratioHeight = ratioHeight;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    /**
     * Returns the live list, so adding or removing pictures here changes the bean.
     */
    public ArrayList<String> getPicsList() {
        return picsList;
    }

    /**
     * Reads the same field as getPicsList. Both names return the very same list object, so code
     * may use either, but neither gives an independent copy.
     */
    public ArrayList<String> getPicList() {
        return picsList;
    }

    /**
     * Stores the reference as given. Passing null leaves both getPicsList and getPicList returning
     * null.
     */
    public void setPicsList(ArrayList<String> picsList) {
        this.picsList = picsList;
    }

    public ArrayList<ImageData> getPicImageDataLists() {
        return picImageDataLists;
    }

    /**
     * Also stores the given list without copying. It is never rebuilt from picsList, so updating
     * one list leaves the other unchanged.
     */
    public void setPicImageDataLists(ArrayList<ImageData> picImageDataLists) {
        this.picImageDataLists = picImageDataLists;
    }

    public ImageData getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(ImageData avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAudit() {
        return audit;
    }

    /**
     * The audit state is stored as given, with no set of allowed values enforced here.
     */
    public void setAudit(String audit) {
        this.audit = audit;
    }

    public String getContent_url() {
        return content_url;
    }

    /**
     * This url is only stored and returned; nothing in this bean builds or checks it.
     */
    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
