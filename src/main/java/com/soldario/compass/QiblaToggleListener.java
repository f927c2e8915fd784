/*
 * Click handler for the compass screen's Qibla button: it vibrates, then either shows the help
 * toast or toggles Qibla on the fragment's CompassView, redraws it and refreshes the button.
 */
package com.soldario.compass;

import android.view.View;
import android.widget.Toast;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.util.GeoUtils;
import com.soldario.util.ToastHelper;

class QiblaToggleListener implements View.OnClickListener
{
	final CompassFragment compassFragment;
	
	QiblaToggleListener(CompassFragment compassFragment)
	{
		this.compassFragment = compassFragment;
	}
	
	@Override
	public void onClick(View v)
	{
		GeoUtils.vibrate(compassFragment.getActivity());
		// This is gated on showTrueHeading, not on qiblaStatus: without true heading the tap only
		// shows the help toast. invalidate is needed to redraw after the toggle.
		if(CompassState.showTrueHeading == false)
			ToastHelper.showToast(compassFragment.getActivity(), R.drawable.toast_blue, R.string.help_function_btn_msg, Toast.LENGTH_LONG);
		else
		{
			compassFragment.compassView.toggleQibla();
			compassFragment.compassView.invalidate();
			// Runs after the toggle, so the button is refreshed from the new
			// CompassState.qiblaStatus.
			compassFragment.updateQiblaButton();
		}
	}
}
