/*
 * One picture of a news item: its address parts (host, dir, filepath, filename) and the joined
 * url.
 */
package com.zenbefen.android.factory.bean;

public class IndexPicBean {
    private String host;
    private String dir;
    private String filepath;
    private String filename;
    private String url;

    public void setHost(String host) {
        this.host = host;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
