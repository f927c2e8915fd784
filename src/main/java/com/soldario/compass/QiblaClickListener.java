/*
 * Qibla button handler on the camera screen: after a vibration, a disabled status shows a long
 * toast with the help message; any other status toggles the qibla marker on the azimuth view and
 * recolours the button from CompassState.
 */
package com.soldario.compass;

import android.view.View;
import android.widget.Toast;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.state.QiblaStatus;
import com.soldario.util.GeoUtils;
import com.soldario.util.ToastHelper;

class QiblaClickListener implements View.OnClickListener
{	
	final CameraFragment cameraFragment;

	QiblaClickListener(CameraFragment cameraFragment)
	{
		this.cameraFragment = cameraFragment;
	}
	
	@Override
	public void onClick(View v) 
	{
		GeoUtils.vibrate(cameraFragment.getActivity());
		if(CompassState.qiblaStatus == QiblaStatus.QIBLA_STATUS_DISABLED)
			ToastHelper.showToast(cameraFragment.getActivity(), R.drawable.toast_blue, R.string.help_function_btn_msg, Toast.LENGTH_LONG);
		else
		{
			cameraFragment.azimuthView.toggleQibla();
			cameraFragment.updateQiblaButton();
		}
	}	
}
