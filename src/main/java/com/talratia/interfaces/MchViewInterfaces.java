package com.talratia.interfaces;

/**
 * The hooks a screen runs once its view exists, always in this order.
 */
public interface MchViewInterfaces {

    void initData();

    void initView();

    void initViewData();

    void initViewListener();

    void ActivityCreatedData();
}
