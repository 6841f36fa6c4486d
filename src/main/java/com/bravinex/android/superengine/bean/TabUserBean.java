package com.bravinex.android.superengine.bean;

/**
 * Plain holder pairing an int icon value with a text name, each with a getter and a setter, and
 * with no logic beyond Java's default zero and null.
 */
public class TabUserBean {
    private int setting_ico;
    private String setting_name;
    public int getSetting_ico() {
        return setting_ico;
    }

    public void setSetting_ico(int setting_ico) {
        this.setting_ico = setting_ico;
    }

    public String getSetting_name() {
        return setting_name;
    }

    public void setSetting_name(String setting_name) {
        this.setting_name = setting_name;
    }
}
