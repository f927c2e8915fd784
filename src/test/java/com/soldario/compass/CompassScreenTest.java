package com.soldario.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.state.QiblaStatus;
import com.soldario.state.TrueHeadingStatus;
import com.soldario.util.DisplayTheme;
import com.soldario.util.GeoUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class CompassScreenTest extends AppTestCase {
    static final double LONDON_LATITUDE = 51.5074;
    static final double LONDON_LONGITUDE = -0.1278;

    static ShadowCanvas.TextHistoryEvent find(List<ShadowCanvas.TextHistoryEvent> texts, String text) {
        for (ShadowCanvas.TextHistoryEvent event : texts) {
            if (event.text.equals(text)) {
                return event;
            }
        }
        throw new AssertionError(text + " not drawn");
    }

    void assertHelpToast() {
        assertEquals(activity.getString(R.string.help_function_btn_msg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstStartShowsTheCompassAndOpensTheHelp() {
        startFresh();

        assertTrue(compassFragment().compassView.isAttachedToWindow());
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityHelp.class.getName(), help.getComponent().getClassName());
        assertEquals("1.0", PreferenceManager.getDefaultSharedPreferences(activity).getString("app_version", null));
    }

    @Test
    public void laterStartOpensNoHelp() {
        start();

        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void dialTurnsToTheMagneticHeading() {
        start();
        face(90.25);

        List<ShadowCanvas.TextHistoryEvent> texts = drawnTexts(compassFragment().compassView);
        find(texts, "Magnetic heading");
        find(texts, "90.0°");
        // facing east, E stands at the top of the dial and N on its left
        ShadowCanvas.TextHistoryEvent north = find(texts, "N");
        ShadowCanvas.TextHistoryEvent east = find(texts, "E");
        assertTrue(north.x < east.x);
        assertTrue(east.y < north.y);
    }

    @Test
    public void compassErrorShowsOnceWhenNoHeadingComes() {
        start();
        for (int i = 0; i < 5; i++) {
            sendSensor(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(activity.getString(R.string.compass_error), ShadowToast.getTextOfLatestToast());
        sendSensor(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void compassErrorShowsWhenTheMagnetometerReadsButNoHeadingComes() {
        start();
        sendSensor(Sensor.TYPE_MAGNETIC_FIELD, 0, 30, -40);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(activity.getString(R.string.compass_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void headingWithinThreeSecondsShowsNoCompassError() {
        start();
        sendSensor(Sensor.TYPE_ACCELEROMETER, 0, 0, 9.81f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        face(10);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void tapLocksTheDialAndShowsTheAngleToTheLockedBearing() {
        start();
        face(90.25);
        click(R.id.compass);
        face(120.5);

        assertTrue(compassFragment().compassView.isLocked());
        List<String> texts = textsOf(compassFragment().compassView);
        assertTrue(texts.contains("Angle"));
        assertTrue(texts.contains("30.0°"));
        // the lock mark points 30 degrees left of the top
        ShadowCanvas canvas = draw(compassFragment().compassView);
        ShadowCanvas.LinePaintHistoryEvent mark = canvas.getDrawnLine(canvas.getLinePaintHistoryCount() - 1);
        assertEquals(DisplayTheme.accentColor, mark.paint.getColor());
        assertEquals(-0.5, (mark.stopX - mark.startX) / Math.hypot(mark.stopX - mark.startX, mark.stopY - mark.startY), 0.01);

        click(R.id.compass);
        assertFalse(compassFragment().compassView.isLocked());
        assertFalse(textsOf(compassFragment().compassView).contains("Angle"));
    }

    @Test
    public void gpsFixSetsThePositionAndLightsShare() {
        start();
        fix(LONDON_LATITUDE, LONDON_LONGITUDE);

        assertEquals(LONDON_LATITUDE, CompassState.latitude, 0);
        assertEquals(LONDON_LONGITUDE, CompassState.longitude, 0);
        assertEquals(0, CompassState.altitude, 0);
        assertEquals(new GeomagneticField(51.5074f, -0.1278f, 0, System.currentTimeMillis()).getDeclination(),
                CompassState.declination, 0.01);
        assertTrue(CompassState.showTrueHeading);
        assertEquals(TrueHeadingStatus.TRUEHEADING_STATUS_UNSELECTED, CompassState.trueHeadingStatus);
        // the Qibla from London is 119 degrees
        assertEquals(1190, CompassState.qiblaBearing);
        assertEquals("51°30'26.640\"N , 000°07'40.080\"W",
                ((TextView) activity.findViewById(R.id.position)).getText().toString());
        assertEquals(DisplayTheme.white, ((TextView) activity.findViewById(R.id.shareButton)).getCurrentTextColor());
    }

    @Test
    public void rotateButtonTogglesTrueHeadingOnceAFixIsKnown() {
        start();
        face(90.25);
        click(R.id.rotateButton);
        assertHelpToast();
        assertEquals(TrueHeadingStatus.TRUEHEADING_STATUS_DISABLED, CompassState.trueHeadingStatus);

        fix(LONDON_LATITUDE, LONDON_LONGITUDE);
        click(R.id.rotateButton);

        assertEquals(TrueHeadingStatus.TRUEHEADING_STATUS_SELECTED, CompassState.trueHeadingStatus);
        List<String> texts = textsOf(compassFragment().compassView);
        assertTrue(texts.contains("True heading"));
        assertTrue(texts.contains(GeoUtils.formatHalfDegrees(90.25f + CompassState.declination)));
        click(R.id.rotateButton);
        assertEquals(TrueHeadingStatus.TRUEHEADING_STATUS_UNSELECTED, CompassState.trueHeadingStatus);
        assertTrue(textsOf(compassFragment().compassView).contains("90.0°"));
    }

    @Test
    public void qiblaButtonMarksTheQiblaOnceAFixIsKnown() {
        preferences().putBoolean("show_qibla", true).commit();
        start();
        face(0.25);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qiblaButton).getVisibility());
        click(R.id.qiblaButton);
        assertHelpToast();

        fix(LONDON_LATITUDE, LONDON_LONGITUDE);
        assertEquals(QiblaStatus.QIBLA_STATUS_UNSELECTED, CompassState.qiblaStatus);
        click(R.id.qiblaButton);

        assertEquals(QiblaStatus.QIBLA_STATUS_SELECTED, CompassState.qiblaStatus);
        // facing north, the mark stands 119 degrees clockwise from the top: right and below the centre
        ShadowCanvas canvas = draw(compassFragment().compassView);
        ShadowCanvas.CirclePaintHistoryEvent dial = canvas.getDrawnCircle(0);
        ShadowCanvas.CirclePaintHistoryEvent mark = canvas.getDrawnCircle(1);
        assertEquals(Math.toRadians(119), Math.atan2(mark.centerX - dial.centerX, dial.centerY - mark.centerY), 0.01);
        click(R.id.qiblaButton);
        assertEquals(QiblaStatus.QIBLA_STATUS_UNSELECTED, CompassState.qiblaStatus);
        assertEquals(1, draw(compassFragment().compassView).getCirclePaintHistoryCount());
    }

    @Test
    public void shareSendsAMapLinkWithTheSavedMessage() {
        start();
        click(R.id.shareButton);
        assertHelpToast();

        fix(LONDON_LATITUDE, LONDON_LONGITUDE);
        click(R.id.shareButton);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("I am here", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("http://maps.google.com/maps?q=51.5074,-0.1278\n"));
    }

    @Test
    public void shareSendsPlainCoordinatesWhenChosen() {
        preferences().putInt("share_option", 1).putString("share_message", "Meet me").commit();
        start();
        fix(LONDON_LATITUDE, LONDON_LONGITUDE);
        click(R.id.shareButton);

        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Meet me", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("51.5074,-0.1278\n"));
    }
}
