/*
 * Opens the Umeng share board with five platforms and, once the user picks one, builds a second
 * ShareAction for that platform from a ShareInfo and sends it. The board's click callback does all
 * the work. It picks the text fields for that platform, attaches each media source the ShareInfo
 * supplies, and shows a toast before passing the SDK result to the optional ShareListener. get()
 * hands out one shared instance.
 */
package com.bravinex.yumenglibrary.Share;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravinex.yumenglibrary.bean.ShareInfo;
import com.bravinex.yumenglibrary.interfaces.ShareListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareModel {

    public static ShareModel shareModel;

    /**
     * Creates the single instance on the first call; synchronized so that two threads calling at
     * once cannot each build one.
     */
    public synchronized static ShareModel get() {
        if (shareModel == null) shareModel = new ShareModel();
        return shareModel;
    }

    /**
     * Platforms shown on the share board, in this order; a platform not listed here cannot be
     * picked.
     */
    final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
            SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    /**
     * Returns as soon as the board is shown. The share itself runs later inside the click
     * callback, so shareInfo is read at click time, not at call time. shareListener may be null,
     * in which case only the toasts report the outcome.
     */
    public void ShareOpen(final Activity activity, final ShareInfo shareInfo, final ShareListener shareListener) {
        final ShareAction shareAction = new ShareAction(activity);
        shareAction.setDisplayList(displaylist);
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // This local shadows the outer board action, so every with call below configures
                // the per-platform share, not the board.
                ShareAction shareAction = new ShareAction(activity).setPlatform(share_media).setCallback(new UMShareListener() {
                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        Toast.makeText(activity, "分享完成", Toast.LENGTH_SHORT).show();
                        if (shareListener != null) shareListener.onResult();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(activity, "分享异常-" + share_media, Toast.LENGTH_SHORT).show();
                        if (shareListener != null) shareListener.onError();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                        if (shareListener != null) shareListener.onCancel();
                    }
                });
                //微博的withText 要把text，title，targeturl进行拼接
                if (share_media == SHARE_MEDIA.SINA) {
                    // Weibo gets one string made of text, title and target URL joined with no
                    // separator, skipping empty parts. For example, text "Hi", title "News" and an
                    // empty URL give "HiNews"; if all three are empty, no text is set.
                    String text="";
                    if (!TextUtils.isEmpty(shareInfo.getText())) {
                        text+=shareInfo.getText();
                    }
                    if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                        text+=shareInfo.getTitle();
                    }
                    if (!TextUtils.isEmpty(shareInfo.getTargetUrl())) {
                        text+=shareInfo.getTargetUrl();
                    }
                    if (!TextUtils.isEmpty(text)) {
                        shareAction.withText(text);
                    }
                }
                //其他的App分享
                else {
                    // Other platforms get each field through its own setter, and empty fields are
                    // left unset.
                    if (!TextUtils.isEmpty(shareInfo.getText())) {
                        shareAction.withText(shareInfo.getText());
                    }
                    if (!TextUtils.isEmpty(shareInfo.getTitle())) {
                        shareAction.withTitle(shareInfo.getTitle());
                    }
                    if (!TextUtils.isEmpty(shareInfo.getTargetUrl())) {
                        shareAction.withTargetUrl(shareInfo.getTargetUrl());
                    }
                }
                //传入网络图片
                if (!TextUtils.isEmpty(shareInfo.getNetworkUrl())) {
                    shareAction.withMedia(new UMImage(activity,shareInfo.getNetworkUrl()));
                }
                //传入项目资源图片
                if (shareInfo.getDrawableId() != 0) {
                    shareAction.withMedia(new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), shareInfo.getDrawableId())));
                }
                //传入sd卡路径图片
                if (!TextUtils.isEmpty(shareInfo.getSdPath())) {
                    shareAction.withMedia(new UMImage(activity,BitmapFactory.decodeFile(shareInfo.getSdPath())));
                }
                //传入视频链接
                if (!TextUtils.isEmpty(shareInfo.getVideoUrl())) {
                    shareAction.withMedia(new UMVideo(shareInfo.getVideoUrl()));
                }
                shareAction.share();
            }
        });
        shareAction.open();
    }


}
