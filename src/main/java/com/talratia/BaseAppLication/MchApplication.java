package com.talratia.BaseAppLication;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The base Application: keeps the running instance and one Volley queue for every request.
 */
public class MchApplication extends Application {

    private static MchApplication instance;
    private RequestQueue requestQueue;

    public static MchApplication get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Queues request on the app-wide queue, made on first use.
     */
    public synchronized <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(this);
        }
        requestQueue.add(request);
    }
}
