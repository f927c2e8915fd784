package com.soldario.compass;

import com.soldario.widget.compass.CompassListener;

class CompassEventListener implements CompassListener
{
	final CompassFragment compassFragment;
	
	CompassEventListener(CompassFragment compassFragment)
	{
		this.compassFragment = compassFragment;
	}

	@Override
	public void onLocation(double lat, double lon)
	{
		compassFragment.refreshLocation();
	}

	@Override
	public void onHeading(float azimuth)
	{
		// The first heading stops the timer, and a later orientation event restarts it.
		// compassErrorShown is never set in this class, so it does not block the restart.
		compassFragment.stopTimer();
	}

	@Override
	public void onPitch(float pitch) {}

	@Override
	public void onRoll(float roll) {}

	@Override
	public void onOrientation(float[] accelerometerValues, float[] magnetometerValues)
	{
		if(!compassFragment.compassErrorShown)
			compassFragment.startTimer();
	}
}
