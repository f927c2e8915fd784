/*
 * Receives the parsed address after a geocode request succeeds.
 */
package com.soldario.geocode;

public interface GeocodeCallback {
    public void onAddress(GeocodeResult result);
}
