package com.soldario.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.view.ViewGroup;

import com.soldario.compass.AppTestCase;
import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.state.QiblaStatus;
import com.soldario.util.PeriodicTimer;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class OverlayTest extends AppTestCase {
    <T> T overlay(Class<T> type) {
        ViewGroup mainLayout = (ViewGroup) activity.findViewById(R.id.mainLayout);
        for (int i = 0; i < mainLayout.getChildCount(); i++) {
            if (type.isInstance(mainLayout.getChildAt(i))) {
                return type.cast(mainLayout.getChildAt(i));
            }
        }
        throw new AssertionError(type + " not on the camera screen");
    }

    @Test
    public void pitchRollViewShowsTheRollForTypeZeroAndThePitchOtherwise() {
        PitchRollView roll = new PitchRollView(RuntimeEnvironment.getApplication());
        PitchRollView pitch = new PitchRollView(RuntimeEnvironment.getApplication());
        pitch.setType(1);
        for (PitchRollView view : new PitchRollView[] {roll, pitch}) {
            view.sensorListener.setRoll(30);
            view.sensorListener.setPitch(10);
        }

        // type 0 folds the roll of 30 degrees to 60
        List<String> rollTexts = textsOf(roll);
        assertTrue(rollTexts.contains("60.0"));
        assertTrue(textsOf(pitch).contains("10.0"));
        assertTrue(!rollTexts.contains("10.0") && !textsOf(pitch).contains("60.0"));
        // a negative reading snaps to its nearest half degree too
        pitch.sensorListener.setPitch(-0.3f);
        assertTrue(textsOf(pitch).contains("0.5"));
    }

    @Test
    public void azimuthStripWrapsItsLabelsAndTheQiblaPastNorth() {
        AzimuthView strip = new AzimuthView(RuntimeEnvironment.getApplication());
        strip.setAzimuth(10);
        CompassState.qiblaStatus = QiblaStatus.QIBLA_STATUS_SELECTED;
        CompassState.qiblaBearing = 3500;

        List<String> texts = textsOf(strip);
        // 10 degrees left of the heading stands 0, 10 degrees further 350
        assertTrue(texts.contains("N") && texts.contains("350"));
        assertTrue(texts.contains(strip.getContext().getString(R.string.qibla_camera)));
    }

    @Test
    public void viewfinderCyclesItsBracketsAndTurnsWithThePitch() {
        start();
        click(R.id.cameraButton);
        ViewfinderView viewfinder = overlay(ViewfinderView.class);

        viewfinder.progress = 8;
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(9, viewfinder.progress);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(0, viewfinder.progress);

        // tilted forward by about 30 degrees
        for (int i = 0; i < 200; i++) {
            sendSensor(Sensor.TYPE_ACCELEROMETER, 0, 4.9f, 8.5f);
            sendSensor(Sensor.TYPE_MAGNETIC_FIELD, 0, 30, -40);
        }
        assertEquals(-30, viewfinder.rotation, 1);
    }

    @Test
    public void periodicTimerTicksUntilStopped() {
        int[] ticks = {0};
        PeriodicTimer timer = new PeriodicTimer(100, () -> ticks[0]++);
        timer.start();
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
        assertEquals(3, ticks[0]);
        timer.stop();
        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
        assertEquals(3, ticks[0]);
    }
}
