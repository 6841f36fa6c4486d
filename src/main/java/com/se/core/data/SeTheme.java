/*
 * Base class for map themes: each theme carries an enable flag that starts off, and each subclass
 * supplies its own type code.
 */
package com.se.core.data;

public abstract class SeTheme {
    private boolean isEnable = false;

    public boolean isEnable() {
        return isEnable;
    }

    /**
     * 设置主题启用属性
     *
     * @param value
     */
    public void setEnable(boolean value) {
        this.isEnable = value;
    }

    public abstract int getType();
}
