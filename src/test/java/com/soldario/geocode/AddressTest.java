package com.soldario.geocode;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.soldario.compass.AppTestCase;
import com.soldario.compass.pro.R;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;

import org.json.JSONObject;
import org.junit.Test;

public class AddressTest extends AppTestCase {
    @Test
    public void gpsFixShowsTheAddressFromTheServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Process server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "stubs/geocode/GeocodeServer.java", String.valueOf(port)).inheritIO().start();
        try {
            long deadline = System.currentTimeMillis() + 30000;
            while (true) {
                try (Socket probe = new Socket("127.0.0.1", port)) {
                    break;
                } catch (java.io.IOException notYet) {
                    if (System.currentTimeMillis() > deadline) {
                        throw notYet;
                    }
                    Thread.sleep(100);
                }
            }
            System.setProperty("geocode.url", "http://127.0.0.1:" + port + "/maps/api/geocode/json");
            start();
            fix(41.8905, 12.4930);

            TextView location = (TextView) activity.findViewById(R.id.location);
            String expected = "Piazza del Colosseo, 1, 00184 Roma RM, Italy";
            deadline = System.currentTimeMillis() + 10000;
            while (!expected.contentEquals(location.getText()) && System.currentTimeMillis() < deadline) {
                Thread.sleep(50);
                idle();
            }
            assertEquals(expected, location.getText().toString());
        } finally {
            server.destroy();
        }
    }

    @Test
    public void onlyAnOkStatusGivesAnAddress() throws Exception {
        GeocodeClient client = new GeocodeClient();
        String result = "{\"formatted_address\":\"Via Roma 1\",\"address_components\":[]}";

        assertEquals("", client.parseAddress(new JSONObject("{\"status\":\"ZERO_RESULTS\",\"results\":[" + result + "]}")).formattedAddress);
        assertEquals("", client.parseAddress(new JSONObject("{\"status\":\"OK\",\"results\":[]}")).formattedAddress);
        assertEquals("Via Roma 1", client.parseAddress(new JSONObject("{\"status\":\"OK\",\"results\":[" + result + "]}")).formattedAddress);
    }

    @Test
    public void componentFillsEveryTypeItCarries() throws Exception {
        GeocodeResult result = new GeocodeClient().parseAddress(new JSONObject("{\"status\":\"OK\",\"results\":[{"
                + "\"formatted_address\":\"Oxford\",\"address_components\":["
                + "{\"long_name\":\"Oxford\",\"types\":[\"postal_town\",\"locality\",\"political\"]},"
                + "{\"long_name\":\"Oxfordshire\",\"types\":[\"administrative_area_level_2\"]},"
                + "{\"long_name\":\"England\",\"types\":[\"administrative_area_level_1\"]},"
                + "{\"long_name\":\"United Kingdom\",\"types\":[\"country\"]}]}]}"));

        assertEquals("Oxford", result.postalTown);
        assertEquals("Oxford", result.locality);
        assertEquals("Oxfordshire", result.administrativeArea2);
        assertEquals("England", result.administrativeArea1);
        assertEquals("United Kingdom", result.country);
        assertEquals("", result.route);
    }
}
