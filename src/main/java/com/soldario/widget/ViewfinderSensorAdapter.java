/*
 * OrientationCallback bridge that copies only the pitch into ViewfinderView.rotation; azimuth,
 * roll and raw sensor values are ignored.
 */
package com.soldario.widget;

import com.soldario.sensor.OrientationCallback;

/**
 * Turns the ViewfinderView's accent copy by the pitch.
 */
class ViewfinderSensorAdapter implements OrientationCallback {
	final ViewfinderView view;

	ViewfinderSensorAdapter(ViewfinderView view) {
		this.view = view;
	}

	@Override
	public void setAzimuth(float azimuth) {
	}

	@Override
	public void setRoll(float roll) {
	}

	@Override
	public void setPitch(float pitch) {
		view.rotation = pitch;
		// The view is invalidated on every pitch event, so it redraws as often as the sensor
		// reports.
		view.invalidate();
	}

	@Override
	public void onSensorValues(float[] accelerometerValues, float[] magnetometerValues) {
	}
}
