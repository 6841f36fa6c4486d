/*
 * Stand-in for Umeng social's ShareAction (com.umeng.socialize.ShareAction), a share service that
 * can't be had here and is not rebuilt. open() shows the display list as a plain choice and hands
 * the tapped platform to the board callback; share() reports onResult for a platform set up
 * through PlatformConfig (logging what it shares under the tag "ShareAction"), onError otherwise.
 * Callbacks come on the main thread, as from the real service.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

/**
 * Records the share request but never hands it to a platform client, unlike Umeng's ShareAction,
 * whose share() sends the content to the chosen platform's app.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardlistener;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String text;
    private String title;
    private String targetUrl;
    private final List<Object> media = new ArrayList<>();

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardlistener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media.add(image);
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        media.add(video);
        return this;
    }

    public void share() {
        final boolean setUp = PlatformConfig.isSetUp(platform);
        if (setUp) {
            Log.i("ShareAction", "share to " + platform + ": text=" + text + ", title=" + title
                    + ", url=" + targetUrl + ", media=" + media);
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (setUp) {
                    callback.onResult(platform);
                } else {
                    callback.onError(platform, new IllegalStateException(platform + " has no keys in PlatformConfig"));
                }
            }
        });
    }

    /**
     * The share board: the display list as a plain choice.
     */
    public void open() {
        final String[] words = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            words[i] = showWord(displayList[i]);
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boardlistener != null) {
                            // The SnsPlatform passed is a new empty one, where Umeng's share board
                            // hands over the tapped entry with its name and icon.
                            boardlistener.onclick(new SnsPlatform(), displayList[which]);
                        }
                    }
                })
                .show();
    }

    private static String showWord(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            case SINA:
                return "新浪微博";
            case QQ:
                return "QQ";
            default:
                return "QQ空间";
        }
    }
}
