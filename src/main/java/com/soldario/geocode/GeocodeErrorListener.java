/*
 * Prints a failed geocode request to standard output; the caller's callback is never told of the
 * failure.
 */
package com.soldario.geocode;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class GeocodeErrorListener implements Response.ErrorListener {
    final GeocodeClient owner;

    GeocodeErrorListener(GeocodeClient owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println(error.toString());
    }
}
