package com.talratia.interfaces;

/**
 * A subscriber of RxAndroidBus; called on the UI thread with the value posted under its tag.
 */
public interface SubscribeCall {

    void call(Object value);
}
