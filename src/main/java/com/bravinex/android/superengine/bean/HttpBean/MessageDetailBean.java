/*
 * Maps the reply for one post's details: result holds the error fields and a single message, which
 * carries the author, the content, its media items, and the full like and comment lists. The
 * nested classes have lowercase names that match JSON keys and clash in simple name with
 * MessageListBean's, so code using both must qualify them by the outer class.
 */
package com.bravinex.android.superengine.bean.HttpBean;

import java.util.List;

/**
 * 帖子详情，带图片、点赞和评论
 */
public class MessageDetailBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean extends HttpModelBean.ResultBean {
        /**
         * The field and its type share the name message, which Java allows since types and fields
         * live in separate namespaces.
         */
        private message message;

        public message getMessage() {
            return message;
        }
    }

    /**
     * Only islike, the like list and the talk list have setters, so these are the parts of a
     * loaded post that can be changed in place without parsing a new reply.
     */
    public static class message {
        private int messagetype;
        /**
         * islike is an int and its values are not interpreted anywhere in this class.
         */
        private int islike;
        private String avatar;
        private String aliasname;
        private String createtime;
        private String content;
        private List<listMedia> listMedia;
        private List<listLike> listLike;
        private List<listTalk> listTalk;

        public int getMessagetype() {
            return messagetype;
        }

        public int getIslike() {
            return islike;
        }

        public void setIslike(int islike) {
            this.islike = islike;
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

        public List<listMedia> getListMedia() {
            return listMedia;
        }

        public List<listLike> getListLike() {
            return listLike;
        }

        public void setListLike(List<listLike> listLike) {
            this.listLike = listLike;
        }

        public List<listTalk> getListTalk() {
            return listTalk;
        }

        public void setListTalk(List<listTalk> listTalk) {
            this.listTalk = listTalk;
        }
    }

    /**
     * One media item of a post: a url, plus trac, sign and signcontent, which share their names
     * with the MapActivity extras parsed as lon,lat|lon,lat points and |-separated titles.
     */
    public static class listMedia {
        private String url;
        private String trac;
        private String sign;
        private String signcontent;

        public String getUrl() {
            return url;
        }

        public String getTrac() {
            return trac;
        }

        public String getSign() {
            return sign;
        }

        public String getSigncontent() {
            return signcontent;
        }
    }

    /**
     * One entry of the like list; userid is an int here, while LoginBean's result holds it as a
     * String.
     */
    public static class listLike {
        private int userid;
        private String avatar;
        private String aliasname;

        /**
         * The setters allow an entry to be built in code, for example to add the current user to
         * the like list.
         */
        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAliasname(String aliasname) {
            this.aliasname = aliasname;
        }
    }

    /**
     * One comment on the post; every field except talkcreatetime has a setter, so an entry can be
     * built in code and put into the talk list.
     */
    public static class listTalk {
        private int userid;
        private String avatar;
        private String aliasname;
        private String talk;
        private String talkcreatetime;
        private int sort;

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAliasname() {
            return aliasname;
        }

        public void setAliasname(String aliasname) {
            this.aliasname = aliasname;
        }

        public String getTalk() {
            return talk;
        }

        public void setTalk(String talk) {
            this.talk = talk;
        }

        public String getTalkcreatetime() {
            return talkcreatetime;
        }

        /**
         * sort is a plain int; nothing in this class orders entries by it.
         */
        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
