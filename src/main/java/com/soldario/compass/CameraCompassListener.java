/*
 * Forwards location events from the camera screen's azimuth view to CameraFragment, which
 * recolours its true-heading and qibla buttons from CompassState; heading, pitch, roll and
 * orientation events are ignored.
 */
package com.soldario.compass;

import com.soldario.widget.compass.CompassListener;

class CameraCompassListener implements CompassListener
{
	final CameraFragment cameraFragment;
	
	CameraCompassListener(CameraFragment cameraFragment)
	{
		this.cameraFragment = cameraFragment;
	}	
	
	@Override
	public void onLocation(double lat, double lon)
	{
		cameraFragment.updateRotateButton();
		cameraFragment.updateQiblaButton();
	}

	@Override
	public void onHeading(float azimuth)
	{
	}

	@Override
	public void onPitch(float pitch)
	{
	}

	@Override
	public void onRoll(float roll)
	{
	}

	@Override
	public void onOrientation(float[] accelerometerValues, float[] magnetometerValues)
	{
	}
}
