/*
 * Serializable description of a picture: a type code, a text location and an int id. The three
 * constants are the only type values the class defines.
 */
package com.bravinex.android.superengine.bean;

import java.io.Serializable;

public class PicBean implements Serializable{

    /**
     * 图片的类型
     * */
    //URL类型的
    public static final int PIC_URL=1;
    //文件类型的
    public static final int PIC_FILE=2;
    //内存类型的
    public static final int PIC_DRAWABLE=3;

    /**
     * Defaults to PIC_URL, so a bean whose type is never set counts as a URL picture.
     */
    private int pictype=PIC_URL;

    public int getPictype() {
        return pictype;
    }

    public void setPictype(int pictype) {
        this.pictype = pictype;
    }

    private String picurl;
    private int picid;

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public int getPicid() {
        return picid;
    }

    public void setPicid(int picid) {
        this.picid = picid;
    }
}
