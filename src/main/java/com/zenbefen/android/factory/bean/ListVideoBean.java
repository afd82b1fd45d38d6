/*
 * What a video player plays: the owner's id, its list position (-1 for a page header) and the
 * video url.
 */
package com.zenbefen.android.factory.bean;

public class ListVideoBean {
    private String videoId;
    private int position;
    private String url;

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
