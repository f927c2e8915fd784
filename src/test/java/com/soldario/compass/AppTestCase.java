/*
 * Robolectric base for the app's tests. Before each test it wipes the CompassState and
 * DisplayTheme statics, sets the geocode.url property and adds an accelerometer and a magnetometer
 * to the shadow SensorManager. The helpers start ActivityCompass, push sensor readings and GPS
 * fixes through the shadow services, click views, and draw a view onto a 480x640 bitmap to read
 * back its texts. Most helpers use the activity field, so start or startFresh must run first.
 */
package com.soldario.compass;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.state.QiblaStatus;
import com.soldario.state.TrueHeadingStatus;
import com.soldario.util.DisplayTheme;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSensor;

/**
 * Starts the app as the launcher does, on a device with an accelerometer, a magnetometer and a GPS,
 * and feeds it sensor and GPS input.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ActivityCompass activity;

    @Before
    public void resetState() {
        // the app keeps its state in statics, which outlive one test's application
        CompassState.latitude = null;
        CompassState.longitude = null;
        CompassState.altitude = null;
        CompassState.declination = null;
        CompassState.qiblaBearing = -1;
        CompassState.canVibrate = false;
        CompassState.showQibla = false;
        CompassState.showTrueHeading = false;
        CompassState.qiblaStatus = QiblaStatus.QIBLA_STATUS_HIDDEN;
        CompassState.trueHeadingStatus = TrueHeadingStatus.TRUEHEADING_STATUS_DISABLED;
        // A fixed background, theme and accent give the colour assertions the same DisplayTheme
        // values in every test.
        DisplayTheme.setBackground(0);
        DisplayTheme.setTheme(0);
        DisplayTheme.setAccent(3);
        // no address look-up leaves this machine; AddressTest starts the stand-in server
        System.setProperty("geocode.url", "http://127.0.0.1:9/maps/api/geocode/json");

        // The sensors are added here, before any start call, so they already exist when the app
        // asks the SensorManager for them.
        SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));
    }

    protected static SharedPreferences.Editor preferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /** The app's start, after a first run that has shown the help. */
    protected ActivityCompass start() {
        // Without these two preferences the start behaves as a first run; tests that need a first
        // run call startFresh directly.
        preferences().putString("app_version", "1.0").putBoolean("show_help", true).commit();
        return startFresh();
    }

    protected ActivityCompass startFresh() {
        // setup drives create, start, postCreate, resume and visible, so the first screen and its
        // views exist on return.
        activity = Robolectric.buildActivity(ActivityCompass.class).setup().get();
        return activity;
    }

    protected CompassFragment compassFragment() {
        // Valid only while the compass screen is shown; after a switch to the camera screen the
        // cast throws.
        return (CompassFragment) activity.getFragmentManager().findFragmentById(R.id.container);
    }

    protected void sendSensor(int type, float... values) {
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(type);
        // Delivers straight to the registered listeners, so nothing arrives unless the app listens
        // to this sensor type.
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    /** Holds the device flat, facing the given magnetic heading in degrees, long enough to settle. */
    protected void face(double heading) {
        // Gravity along +z means the device lies flat. The horizontal field (-30 sin h, 30 cos h)
        // sets the heading: 90 gives (-30, about 0) and 0 gives (0, 30).
        for (int i = 0; i < 200; i++) {
            sendSensor(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
            sendSensor(Sensor.TYPE_MAGNETIC_FIELD, (float) (-30 * Math.sin(Math.toRadians(heading))),
                    (float) (30 * Math.cos(Math.toRadians(heading))), -40);
        }
    }

    protected void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Idling the main looper makes the location callback and any UI work it posts happen
        // before fix returns.
        idle();
    }

    /** The texts that the view draws now, with where it draws them. */
    protected static List<ShadowCanvas.TextHistoryEvent> drawnTexts(View view) {
        ShadowCanvas canvas = draw(view);
        List<ShadowCanvas.TextHistoryEvent> texts = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) {
            texts.add(canvas.getDrawnTextEvent(i));
        }
        return texts;
    }

    protected static ShadowCanvas draw(View view) {
        // The view is laid out at the bitmap's size first, so getWidth and getHeight inside onDraw
        // are not zero.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888));
        view.layout(0, 0, 480, 640);
        view.draw(canvas);
        return shadowOf(canvas);
    }

    protected static List<String> textsOf(View view) {
        List<String> texts = new ArrayList<>();
        for (ShadowCanvas.TextHistoryEvent event : drawnTexts(view)) {
            // Keeps only the strings, in draw order.
            texts.add(event.text);
        }
        return texts;
    }

    protected void click(int id) {
        // performClick runs the listener at once; idle then runs posted work such as committed
        // fragment transactions.
        activity.findViewById(id).performClick();
        idle();
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
