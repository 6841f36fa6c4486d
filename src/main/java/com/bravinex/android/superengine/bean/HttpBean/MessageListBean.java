/*
 * Maps the reply for the post list: result holds the error fields and a list of posts, each a
 * summary with like and comment counts instead of the full lists that MessageDetailBean carries.
 */
package com.bravinex.android.superengine.bean.HttpBean;

import java.util.List;

/**
 * 帖子列表
 */
public class MessageListBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean extends HttpModelBean.ResultBean {
        /**
         * Each list element is this file's message class, not MessageDetailBean.message.
         */
        private List<message> message;

        public List<message> getMessage() {
            return message;
        }
    }

    /**
     * One post in the list; likecount and islike have setters, so a row's like state can be
     * updated in place.
     */
    public static class message {
        private int messageid;
        private String avatar;
        private String aliasname;
        private String createtime;
        private String content;
        private int likecount;
        private int islike;
        private int talkcount;
        private List<listMedia> listMedia;

        /**
         * messageid is an int here, while SaveMessageBean returns it as a String.
         */
        public int getMessageid() {
            return messageid;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAliasname() {
            return aliasname;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getContent() {
            return content;
        }

        public int getLikecount() {
            return likecount;
        }

        public void setLikecount(int likecount) {
            this.likecount = likecount;
        }

        public int getIslike() {
            return islike;
        }

        public void setIslike(int islike) {
            this.islike = islike;
        }

        public int getTalkcount() {
            return talkcount;
        }

        public List<listMedia> getListMedia() {
            return listMedia;
        }
    }

    /**
     * A media item in the list view, holding only a url and an int length; length has a setter
     * while url does not.
     */
    public static class listMedia {
        private String url;
        private int length;

        public String getUrl() {
            return url;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }
    }
}
