package com.se.core.constant;

/**
 * 标签类型常量
 **/
public interface LabelTypeConstant {
    /**
     * 普通标签
     **/
    int NORMAL = 0;
    /**
     * 方位标签
     **/
    int BEARING = 1;

}
