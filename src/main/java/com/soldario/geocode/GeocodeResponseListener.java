/*
 * Handles a successful geocode reply: it prints the raw JSON and passes the parsed address to the
 * callback.
 */
package com.soldario.geocode;

import com.android.volley.Response;

import org.json.JSONObject;

class GeocodeResponseListener implements Response.Listener<JSONObject> {
    final GeocodeClient owner;
    final GeocodeCallback callback;

    GeocodeResponseListener(GeocodeClient owner, GeocodeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onResponse(JSONObject response) {
        handleResponse(response);
    }

    /**
     * Parsing happens only when a callback is set. This method can also be called directly with a
     * JSONObject, without a network request.
     */
    public void handleResponse(JSONObject response) {
        System.out.println(response.toString());
        if (callback != null) {
            callback.onAddress(owner.parseAddress(response));
        }
    }
}
