/*
 * Stand-in for Umeng social's video attachment (com.umeng.socialize.media.UMVideo), which no
 * registry here serves: a video given by its address.
 */
package com.umeng.socialize.media;

public class UMVideo {

    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "video " + url;
    }
}
