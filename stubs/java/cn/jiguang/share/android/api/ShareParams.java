/*
 * Stand-in for JShare's ShareParams (see JShareInterface): what one share sends.
 */
package cn.jiguang.share.android.api;

import android.graphics.Bitmap;

/**
 * Lacks setImagePath, which JShare's ShareParams offers for local images.
 */
public class ShareParams {
    private String title;
    private String text;
    private String url;
    private String imageUrl;
    private int shareType;
    private Bitmap imageData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setImageData(Bitmap imageData) {
        this.imageData = imageData;
    }
}
