/*
 * A picture reference of a contribution or comment (avatar, picture): its full url.
 */
package com.zenbefen.android.factory.bean;

public class ImageData {
    public String url;

    public ImageData() {
    }

    public ImageData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
