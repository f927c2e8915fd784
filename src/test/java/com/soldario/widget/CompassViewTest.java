package com.soldario.widget;

import static org.junit.Assert.assertEquals;

import android.location.Location;
import android.location.LocationManager;

import com.soldario.compass.AppTestCase;
import com.soldario.state.CompassState;
import com.soldario.state.QiblaStatus;
import com.soldario.state.TrueHeadingStatus;
import com.soldario.widget.compass.BaseCompassView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CompassViewTest extends AppTestCase {
    static int qiblaIndexAt(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        new BaseCompassView(RuntimeEnvironment.getApplication()).onLocationChanged(location);
        return CompassState.qiblaBearing;
    }

    @Test
    public void qiblaIsTheGreatCircleBearingToTheKaaba() {
        assertEquals(585, qiblaIndexAt(40.7128, -74.0060));
        // west of north-south, the bearing still counts clockwise from north
        assertEquals(2775, qiblaIndexAt(-33.8688, 151.2093));
    }

    @Test
    public void togglesLeaveHiddenAndDisabledAlone() {
        BaseCompassView view = new BaseCompassView(RuntimeEnvironment.getApplication());
        CompassState.qiblaStatus = QiblaStatus.QIBLA_STATUS_HIDDEN;
        view.toggleQibla();
        view.toggleTrueHeading();
        assertEquals(QiblaStatus.QIBLA_STATUS_HIDDEN, CompassState.qiblaStatus);
        assertEquals(TrueHeadingStatus.TRUEHEADING_STATUS_DISABLED, CompassState.trueHeadingStatus);

        CompassState.qiblaStatus = QiblaStatus.QIBLA_STATUS_DISABLED;
        view.toggleQibla();
        assertEquals(QiblaStatus.QIBLA_STATUS_DISABLED, CompassState.qiblaStatus);
    }

    @Test
    public void trueHeadingWrapsPastNorth() {
        CompassView view = new CompassView(RuntimeEnvironment.getApplication(), null);
        view.setAzimuth(359);
        CompassState.declination = 3f;
        assertEquals(359, view.getShownHeading(), 0);

        CompassState.trueHeadingStatus = TrueHeadingStatus.TRUEHEADING_STATUS_SELECTED;
        assertEquals(2, view.getShownHeading(), 0.001);
        CompassState.declination = -5f;
        view.setAzimuth(2);
        assertEquals(357, view.getShownHeading(), 0.001);
    }
}
