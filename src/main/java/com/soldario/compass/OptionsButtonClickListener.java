/*
 * Options button handler: after a vibration it opens ActivityOptions through the fragment with
 * request code 1, so CompassFragment.onActivityResult reapplies background, colours and settings
 * when that screen finishes.
 */
package com.soldario.compass;

import android.content.Intent;
import android.view.View;

import com.soldario.util.GeoUtils;

class OptionsButtonClickListener implements View.OnClickListener
{
	final CompassFragment compassFragment;
	
	OptionsButtonClickListener(CompassFragment compassFragment)
	{
		this.compassFragment = compassFragment;
	}

	@Override
	public void onClick(View v) {
		GeoUtils.vibrate(compassFragment.getActivity());
		Intent intent = new Intent(compassFragment.getActivity(), ActivityOptions.class);
		compassFragment.startActivityForResult(intent, 1);
	}

}
