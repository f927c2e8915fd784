/*
 * Owns an OrientationListener and the system LocationManager, keeps the last azimuth as the
 * magnetic heading and writes each GPS fix into the CompassState statics. Sensor and GPS events
 * arrive through the OrientationCallback and LocationListener methods, go on to the optional
 * CompassListener and trigger redraws. Subclasses pair startSensors with stopSensors. Requesting
 * GPS updates needs location permission, or the platform throws SecurityException.
 */
package com.soldario.widget.compass;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.soldario.sensor.OrientationCallback;
import com.soldario.sensor.OrientationListener;
import com.soldario.state.CompassState;
import com.soldario.state.QiblaStatus;
import com.soldario.state.TrueHeadingStatus;

/**
 * Base of the compass views: runs the orientation sensors and the GPS while started, keeps the
 * magnetic heading, fills CompassState from each fix and passes every event to its CompassListener.
 */
public class BaseCompassView extends View implements OrientationCallback, LocationListener {
	// the Kaaba, which the Qibla bearing points to
	static final double KAABA_LATITUDE = 21.4225;
	static final double KAABA_LONGITUDE = 39.8262;

	private OrientationListener orientationListener;
	private LocationManager locationManager;
	/**
	 * The last azimuth reported, in degrees; it is 0 until the first sensor event.
	 */
	private float magneticHeading = 0;
	/**
	 * May be null; every forward checks it first.
	 */
	protected CompassListener compassListener;

	public BaseCompassView(final Context context) {
		super(context);
		initialize();
	}

	public BaseCompassView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public BaseCompassView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		// Every constructor ends here, so the listener and the manager exist before any
		// startSensors call.
		orientationListener = new OrientationListener(getContext());
		orientationListener.setListener(this);
		locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void setOnCompassEvent(final CompassListener listener) {
		compassListener = listener;
	}

	public float getMagneticHeading() {
		return magneticHeading;
	}

	protected void startSensors() {
		orientationListener.start();
		// GPS only, at most one update per 1000 ms and no minimum distance; callbacks come on the
		// calling thread's Looper.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
	}

	protected void stopSensors() {
		orientationListener.stop();
		// Removes the same listener object that startSensors registered.
		locationManager.removeUpdates(this);
	}

	/**
	 * UNSELECTED and SELECTED swap; DISABLED and HIDDEN stay.
	 */
	public void toggleTrueHeading() {
		if (CompassState.trueHeadingStatus == TrueHeadingStatus.TRUEHEADING_STATUS_UNSELECTED) {
			CompassState.trueHeadingStatus = TrueHeadingStatus.TRUEHEADING_STATUS_SELECTED;
		} else if (CompassState.trueHeadingStatus == TrueHeadingStatus.TRUEHEADING_STATUS_SELECTED) {
			CompassState.trueHeadingStatus = TrueHeadingStatus.TRUEHEADING_STATUS_UNSELECTED;
		}
		invalidate();
	}

	/**
	 * The same swap as toggleTrueHeading, for the Qibla: only UNSELECTED and SELECTED change, and
	 * it redraws either way.
	 */
	public void toggleQibla() {
		if (CompassState.qiblaStatus == QiblaStatus.QIBLA_STATUS_UNSELECTED) {
			CompassState.qiblaStatus = QiblaStatus.QIBLA_STATUS_SELECTED;
		} else if (CompassState.qiblaStatus == QiblaStatus.QIBLA_STATUS_SELECTED) {
			CompassState.qiblaStatus = QiblaStatus.QIBLA_STATUS_UNSELECTED;
		}
		invalidate();
	}

	/**
	 * The initial great-circle bearing from the given point to the Kaaba, in degrees 0..360.
	 */
	static double qiblaBearing(final double latitude, final double longitude) {
		// Example: from London (51.5074, -0.1278) this gives about 119 degrees.
		final double lat1 = Math.toRadians(latitude);
		final double lat2 = Math.toRadians(KAABA_LATITUDE);
		final double deltaLon = Math.toRadians(KAABA_LONGITUDE - longitude);
		final double y = Math.sin(deltaLon) * Math.cos(lat2);
		final double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(deltaLon);
		// atan2 returns -180..180; adding 360 and taking % 360 maps it into 0..360, so -30 becomes
		// 330.
		return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
	}

	@Override
	public void setAzimuth(final float azimuth) {
		magneticHeading = azimuth;
		if (compassListener != null) {
			compassListener.onHeading(azimuth);
		}
		// Every azimuth event redraws, so the dial turns at the sensor's rate.
		invalidate();
	}

	@Override
	public void setRoll(final float roll) {
		// Roll and pitch are only forwarded; they are not stored and cause no redraw.
		if (compassListener != null) {
			compassListener.onRoll(roll);
		}
	}

	@Override
	public void setPitch(final float pitch) {
		if (compassListener != null) {
			compassListener.onPitch(pitch);
		}
	}

	@Override
	public void onSensorValues(final float[] accelerometerValues, final float[] magnetometerValues) {
		if (compassListener != null) {
			compassListener.onOrientation(accelerometerValues, magnetometerValues);
		}
	}

	/**
	 * A fix gives the position, the declination there, and the Qibla bearing in tenths of a
	 * degree; it makes true heading and Qibla selectable.
	 */
	@Override
	public void onLocationChanged(final Location location) {
		CompassState.latitude = location.getLatitude();
		CompassState.longitude = location.getLongitude();
		CompassState.altitude = location.getAltitude();
		// Uses the fix's own position and altitude at the current wall-clock time;
		// GeomagneticField gives the declination in degrees, east positive.
		CompassState.declination = new GeomagneticField((float) location.getLatitude(), (float) location.getLongitude(),
				(float) location.getAltitude(), System.currentTimeMillis()).getDeclination();
		// The first fix sets showTrueHeading, and nothing here ever clears it.
		CompassState.showTrueHeading = true;
		// Only DISABLED states are promoted, so a hidden Qibla stays hidden and a SELECTED choice
		// survives later fixes.
		if (CompassState.trueHeadingStatus == TrueHeadingStatus.TRUEHEADING_STATUS_DISABLED) {
			CompassState.trueHeadingStatus = TrueHeadingStatus.TRUEHEADING_STATUS_UNSELECTED;
		}
		if (CompassState.qiblaStatus == QiblaStatus.QIBLA_STATUS_DISABLED) {
			CompassState.qiblaStatus = QiblaStatus.QIBLA_STATUS_UNSELECTED;
		}
		// Rounded tenths of a degree; % 3600 folds 359.96 degrees (3600) back to 0. London gives
		// about 1190.
		CompassState.qiblaBearing = (int) Math.round(qiblaBearing(location.getLatitude(), location.getLongitude()) * 10) % 3600;
		if (compassListener != null) {
			// The listener is told after CompassState is updated, so it can read the new values.
			compassListener.onLocation(location.getLatitude(), location.getLongitude());
		}
		invalidate();
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}

	@Override
	public void onProviderEnabled(final String provider) {
	}

	@Override
	public void onProviderDisabled(final String provider) {
	}
}
