/*
 * Plain holder for one geocoded address; all its fields are public and mutable.
 */
package com.soldario.geocode;

/**
 * The address parts that GeocodeClient.parseAddress reads from a response; empty until filled.
 */
public class GeocodeResult {
    final GeocodeClient owner;

    /**
     * Every part starts as an empty string rather than null, so a part the response lacks reads as
     * empty text.
     */
    public String formattedAddress = "";
    public String route = "";
    public String streetNumber = "";
    public String postalCode = "";
    public String postalTown = "";
    public String locality = "";
    public String administrativeArea1 = "";
    public String administrativeArea2 = "";
    public String administrativeArea3 = "";
    public String country = "";

    GeocodeResult(GeocodeClient owner) {
        this.owner = owner;
    }
}
