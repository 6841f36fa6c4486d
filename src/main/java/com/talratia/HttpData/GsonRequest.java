/*
 * Volley request that sends a map of form parameters and reads the reply with Gson into a given
 * class. parseNetworkResponse decodes the bytes with the charset from the response headers and
 * maps the text onto mClass, and deliverResponse then hands the object to the GsonListener. The
 * shorter constructors default to POST, and the five-argument one also passes dialogtag as true.
 */
package com.talratia.HttpData;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.talratia.interfaces.GsonListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 改版的Volley中Request类，用于gson数据解析
 */

public class GsonRequest<T> extends Request<T> {

    private Gson mGson;
    private Class<T> mClass;
    private final GsonListener<T> mListener;
    private Map<String,String> params;
    private boolean dialogtag;



    public GsonRequest(int method, String url, Map<String,String > params, Class<T> clazz,GsonListener<T> listener, Response.ErrorListener errorListener,boolean dialogtag) {
        super(method, url, errorListener);
        mGson = new Gson();
        this.dialogtag=dialogtag;
        this.params=params;
        mClass = clazz;
        mListener = listener;
    }

    /**
     * 通过url，获取Gson对象进行解析
     * @param url
     *            服务器url
     * @param clazz
     *            需要解析成的对象
     * @param listener
     *            成功回调
     * @param errorListener
     *            失败回调
     */
    public GsonRequest(String url,Map<String,String > params, Class<T> clazz,GsonListener<T> listener, Response.ErrorListener errorListener,boolean dialogtag) {
        this(Method.POST, url,params, clazz, listener, errorListener,dialogtag);
    }


    /**
     * Same as the constructor above with dialogtag set to true.
     */
    public GsonRequest(String url, Map<String,String > params, Class<T> clazz, GsonListener<T> listener, Response.ErrorListener errorListener) {
        this(Method.POST, url,params, clazz, listener, errorListener,true);
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // Decodes with the charset named in the response headers, or Volley's default when
            // none is named.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // The cache entry is built from the response's cache headers; only an unsupported
            // charset becomes a ParseError here.
            result = Response.success(
                    mGson.fromJson(jsonString, mClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this after a successful parse, on the main thread by default; a null
        // listener throws here.
        mListener.onResponse(response);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley form-encodes this map as the request body; with a null or empty map no body is
        // sent.
        return params;
    }
}
