/*
 * Looks up a street address for a coordinate through a JSON geocoding web service. requestAddress
 * queues a GET request on the app's shared Volley queue. On success, GeocodeResponseListener runs
 * parseAddress and hands the filled GeocodeResult to the caller's callback, while failures go only
 * to GeocodeErrorListener. The client holds no state, so one instance can serve many requests.
 */
package com.soldario.geocode;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.soldario.compass.AppController;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeocodeClient {
    public GeocodeClient() {
    }

    /**
     * Reads only the first entry of results. A component may list several types, and each matching
     * type stores that component's long_name, so a later component with the same type overwrites
     * an earlier one. If the status is not OK, no field is set here. A missing key or an empty
     * results array throws JSONException, and the method returns whatever fields were set before
     * that.
     */
    final GeocodeResult parseAddress(JSONObject root) {
        GeocodeResult result = new GeocodeResult(this);
        try {
            String status = root.getString("status");

            if (status.equals("OK")) {
                JSONArray results = root.getJSONArray("results");
                JSONObject first = results.getJSONObject(0);

                JSONArray components = first.getJSONArray("address_components");

                result.formattedAddress = first.getString("formatted_address");

                for (int i = 0; i < components.length(); ++i) {
                    JSONObject component = components.getJSONObject(i);
                    String value = component.getString("long_name");
                    JSONArray types = component.getJSONArray("types");
                    for (int j = 0; j < types.length(); ++j) {
                        String type = types.getString(j);

                        if (type.equals("route")) {
                            result.route = value;
                        } else if (type.equals("street_number")) {
                            result.streetNumber = value;
                        } else if (type.equals("postal_code")) {
                            result.postalCode = value;
                        } else if (type.equals("postal_town")) {
                            result.postalTown = value;
                        } else if (type.equals("locality")) {
                            result.locality = value;
                        } else if (type.equals("administrative_area_level_3")) {
                            result.administrativeArea3 = value;
                        } else if (type.equals("administrative_area_level_2")) {
                            result.administrativeArea2 = value;
                        } else if (type.equals("administrative_area_level_1")) {
                            result.administrativeArea1 = value;
                        } else if (type.equals("country")) {
                            result.country = value;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // keep whatever was parsed so far
        }

        return result;
    }

    public void requestAddress(double latitude, double longitude, GeocodeCallback callback) {
        // Without an AppController instance, no request is made and the callback is never called.
        if (AppController.getInstance() != null) {
            String lang = Locale.getDefault().getLanguage();

            // The server's address is a setting, so that runs and tests can point it elsewhere.
            String server = System.getProperty("geocode.url", "https://maps.google.com/maps/api/geocode/json");
            // For latitude 51.5, longitude -0.12 and an English locale, this appends
            // ?latlng=51.5,-0.12&sensor=false&language=en. The numbers pass through
            // Double.toString, so 0.0001 is written as 1.0E-4.
            String url = server + "?latlng=" + latitude + "," + longitude + "&sensor=false&language=" + lang;

            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, new GeocodeResponseListener(this, callback), new GeocodeErrorListener(this));
            AppController.getInstance().addToRequestQueue(request);
        }
    }
}
