package com.soldario.geocode;

import com.a.a.ab;
import com.a.a.v;

/**
 * Failures are only printed, so the geocode callback is never told about them.
 */
class GeocodeErrorListener implements v {
    final GeocodeClient owner;

    GeocodeErrorListener(GeocodeClient owner) {
        this.owner = owner;
    }

    @Override
    public void a(ab error) {
        System.out.println(error.toString());
    }
}
