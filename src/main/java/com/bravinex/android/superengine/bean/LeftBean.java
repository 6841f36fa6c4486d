/*
 * One entry of the side menu, holding only its name, which can be read but not set.
 */
package com.bravinex.android.superengine.bean;

/**
 * 侧滑菜单列表的一项
 */
public class LeftBean {

    private String name;//菜单名称

    public String getName() {
        return name;
    }
}
