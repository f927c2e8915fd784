/*
 * Handles taps on the options screen's rows: each row id sets one pending choice on
 * ActivityOptions or flips a CompassState flag, and then updateSelectionViews redraws the
 * selection.
 */
package com.soldario.compass;

import android.view.View;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;

class OptionsRowClickListener implements View.OnClickListener
{
	final ActivityOptions optionsActivity;
	
	OptionsRowClickListener(ActivityOptions optionsActivity)
	{
		this.optionsActivity = optionsActivity;
	}

	@Override
	public void onClick(View v) {
		// Formats are stored as "SIGN", "D", "DM" or "DMS", and SaveOptionsClickListener writes
		// them under "format" and "format_declination"; an unknown id changes nothing but still
		// triggers the redraw.
		switch(v.getId())
		{
			case R.id.rowCoordsSign:
				optionsActivity.format = "SIGN"; break;
			case R.id.rowCoordsD:
				optionsActivity.format = "D"; break;
			case R.id.rowCoordsDM:
				optionsActivity.format = "DM"; break;
			case R.id.rowCoordsDMS:
				optionsActivity.format = "DMS"; break;
			case R.id.rowDeclinSign:
				optionsActivity.formatDeclination = "SIGN"; break;
			case R.id.rowDeclinD:
				optionsActivity.formatDeclination = "D"; break;
			case R.id.rowDeclinDM:
				optionsActivity.formatDeclination = "DM"; break;
			case R.id.rowDeclinDMS:
				optionsActivity.formatDeclination = "DMS"; break;
			case R.id.rowShareCoords:
				// Share option 1 shares plain coordinates, and 0 adds the map URL in
				// CompassFragment.shareLocation.
				optionsActivity.shareOption = 1; break;
			case R.id.rowShareGoogle:
				optionsActivity.shareOption = 0; break;
			case R.id.rowQibla:
				// These two flags change shared state at once, before any save, and
				// SaveOptionsClickListener reads them back from CompassState.
				CompassState.showQibla = !CompassState.showQibla; break;
			case R.id.rowVibrate:
				CompassState.canVibrate = !CompassState.canVibrate; break;	
		}

		optionsActivity.updateSelectionViews();
	}
}
