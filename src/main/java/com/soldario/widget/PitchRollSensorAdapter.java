/*
 * OrientationCallback bridge that forwards one axis to a PitchRollView. The view's type field
 * picks the axis on each event; azimuth and raw sensor values are dropped.
 */
package com.soldario.widget;

import com.soldario.sensor.OrientationCallback;

/**
 * Feeds a PitchRollView: the roll for type 0, the pitch for any other type.
 */
class PitchRollSensorAdapter implements OrientationCallback {
	final PitchRollView view;

	PitchRollSensorAdapter(PitchRollView view) {
		this.view = view;
	}

	@Override
	public void setAzimuth(float azimuth) {
	}

	@Override
	public void setRoll(float roll) {
		// type is read on every event, so changing it switches the axis without re-registering.
		if (view.type == 0) {
			view.setDegree(roll);
		}
	}

	@Override
	public void setPitch(float pitch) {
		if (view.type != 0) {
			view.setDegree(pitch);
		}
	}

	@Override
	public void onSensorValues(float[] accelerometerValues, float[] magnetometerValues) {
	}
}
