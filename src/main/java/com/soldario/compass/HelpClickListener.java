/*
 * Help button handler on the compass screen: it vibrates, then opens ActivityHelp through the
 * fragment with request code 2, which CompassFragment.onActivityResult does not act on.
 */
package com.soldario.compass;

import android.content.Intent;
import android.view.View;

import com.soldario.util.GeoUtils;

class HelpClickListener implements View.OnClickListener
{
	final CompassFragment compassFragment;
	
	HelpClickListener(CompassFragment compassFragment)
	{
		this.compassFragment = compassFragment;
	}
	
	@Override
	public void onClick(View v)
	{
		GeoUtils.vibrate(compassFragment.getActivity());
		Intent intent = new Intent(compassFragment.getActivity(), ActivityHelp.class);
		compassFragment.startActivityForResult(intent, 2);
	}
}
