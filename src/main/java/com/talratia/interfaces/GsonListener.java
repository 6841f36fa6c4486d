package com.talratia.interfaces;

/**
 * Result of a GsonRequest, parsed into T.
 */
public interface GsonListener<T> {

    void onResponse(T response);
}
