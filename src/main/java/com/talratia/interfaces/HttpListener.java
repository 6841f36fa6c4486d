package com.talratia.interfaces;

/**
 * Result of HttpData.HttpPost: the parsed bean, or an error message.
 */
public interface HttpListener<T> {

    void onResponse(T bean);

    void onErrorListener(String error);
}
