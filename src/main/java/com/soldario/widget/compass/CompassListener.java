package com.soldario.widget.compass;

/**
 * Events of a CompassView2: the GPS position, the magnetic heading, pitch and roll in degrees, and
 * the raw sensor values while the magnetometer has given nothing.
 */
public interface CompassListener {
	public void onLocation(double lat, double lon);
	public void onHeading(float azimuth);
	public void onPitch(float pitch);
	public void onRoll(float roll);
	public void onOrientation(float[] indicators, float[] regulators);
}
