/*
 * Tapping the compass view toggles its lock: after a vibration, an unlocked view is locked and a
 * locked view is unlocked, using the compassView that CompassFragment binds in onCreateView.
 */
package com.soldario.compass;

import android.view.View;

import com.soldario.util.GeoUtils;

class CompassToggleClickListener implements View.OnClickListener
{
	final CompassFragment compassFragment;
	
	CompassToggleClickListener(CompassFragment compassFragment)
	{
		this.compassFragment = compassFragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		// toggle the compass lock
		GeoUtils.vibrate(compassFragment.getActivity());
		if (!compassFragment.compassView.isLocked())
			compassFragment.compassView.lock();
		else
			compassFragment.compassView.unlock();
	}
}
