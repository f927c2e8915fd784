package com.soldario.compass;

public class AppController extends android.support.a.e {

    /**
     * Simple class name, passed along with every request added to the queue.
     */
    public static final String logTag = AppController.class
            .getSimpleName();

    private com.a.a.s requestQueue;

    /**
     * Set in onCreate; getInstance returns null until then.
     */
    private static AppController instance;

    public static synchronized AppController getInstance() {
        return instance;
    }

    public void addToRequestQueue(com.a.a.p req) {
        req.a((Object) logTag);
        getRequestQueue().a(req);
    }

    public com.a.a.s getRequestQueue() {
        // Created lazily on first use, then reused.
        if (requestQueue == null) {
            requestQueue = com.a.a.a.q.a(getApplicationContext());
        }
 
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
