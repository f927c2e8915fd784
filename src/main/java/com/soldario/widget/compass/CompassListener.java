/*
 * Events a BaseCompassView sends to the listener set through setOnCompassEvent; onLocation fires
 * only after CompassState already holds the fix.
 */
package com.soldario.widget.compass;

/**
 * Events of a BaseCompassView: the GPS position, the magnetic heading, pitch and roll in degrees,
 * and the filtered sensor values on every sensor event.
 */
public interface CompassListener {
	public void onLocation(double lat, double lon);
	public void onHeading(float azimuth);
	public void onPitch(float pitch);
	public void onRoll(float roll);
	public void onOrientation(float[] accelerometerValues, float[] magnetometerValues);
}
