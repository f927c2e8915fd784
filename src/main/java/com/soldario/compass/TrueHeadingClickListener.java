/*
 * True-heading button handler on the camera screen: after a vibration, a disabled status only
 * shows a long toast with the help message. Otherwise it toggles true heading on the azimuth view
 * and then recolours the button through updateRotateButton, which reads
 * CompassState.trueHeadingStatus.
 */
package com.soldario.compass;

import android.view.View;
import android.widget.Toast;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.state.TrueHeadingStatus;
import com.soldario.util.GeoUtils;
import com.soldario.util.ToastHelper;

class TrueHeadingClickListener implements View.OnClickListener
{	
	final CameraFragment cameraFragment;
	
	TrueHeadingClickListener(CameraFragment cameraFragment)
	{
		this.cameraFragment = cameraFragment;
	}

	@Override
	public void onClick(View v) 
	{
		GeoUtils.vibrate(cameraFragment.getActivity());
		if(CompassState.trueHeadingStatus == TrueHeadingStatus.TRUEHEADING_STATUS_DISABLED)
			ToastHelper.showToast(cameraFragment.getActivity(), R.drawable.toast_blue, R.string.help_function_btn_msg, Toast.LENGTH_LONG);
		else
		{
			cameraFragment.azimuthView.toggleTrueHeading();
			cameraFragment.updateRotateButton();
		}
	}	
}
