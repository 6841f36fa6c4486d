/*
 * Stand-in for Umeng social's share board callback (com.umeng.socialize.utils.ShareBoardlistener),
 * which no registry here serves: ShareAction.open() calls it with the platform tapped.
 */
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;

public interface ShareBoardlistener {

    void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media);
}
