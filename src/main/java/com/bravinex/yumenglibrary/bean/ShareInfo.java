package com.bravinex.yumenglibrary.bean;

/**
 * What ShareModel shares: text, title and link, and the image (from the network, a drawable or
 * the SD card) or video that goes with them. Empty parts are left out.
 */
public class ShareInfo {

    private String text;
    private String title;
    private String targetUrl;
    private String networkUrl;//网络图片
    private int drawableId;//项目资源图片
    private String sdPath;//sd卡图片路径
    private String videoUrl;//视频链接

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getNetworkUrl() {
        return networkUrl;
    }

    public void setNetworkUrl(String networkUrl) {
        this.networkUrl = networkUrl;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getSdPath() {
        return sdPath;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
