/*
 * Stand-in for Umeng social's share board entry (com.umeng.socialize.shareboard.SnsPlatform),
 * which no registry here serves: the platform tapped on the board and the word it showed.
 */
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public final SHARE_MEDIA platform;
    public final String showWord;

    public SnsPlatform(SHARE_MEDIA platform, String showWord) {
        this.platform = platform;
        this.showWord = showWord;
    }
}
