/*
 * Return button handler for the camera screen: it vibrates through GeoUtils and then asks the host
 * activity, cast to BaseActivity, to show the compass.
 */
package com.soldario.compass;

import android.view.View;

import com.soldario.util.GeoUtils;

class CameraReturnClickListener implements View.OnClickListener
{
	final CameraFragment cameraFragment;
	
	CameraReturnClickListener(CameraFragment cameraFragment)
	{
		this.cameraFragment = cameraFragment;
	}	
	
	@Override
	public void onClick(View v) 
	{
		GeoUtils.vibrate(cameraFragment.getActivity());
		((BaseActivity)cameraFragment.getActivity()).showCompass();
	}
}
