/*
 * Application subclass that stores itself as the static instance in onCreate and lazily builds one
 * Volley RequestQueue on first use; addToRequestQueue tags each request with the class's simple
 * name before queuing it. getInstance returns null until onCreate has run.
 */
package com.soldario.compass;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class AppController extends Application {

    public static final String logTag = AppController.class
            .getSimpleName();

    private RequestQueue requestQueue;

    private static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    public void addToRequestQueue(Request req) {
        req.setTag(logTag);
        getRequestQueue().add(req);
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
 
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
