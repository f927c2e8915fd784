/*
 * Save button handler on the options screen: it writes each pending choice from ActivityOptions
 * and the two CompassState flags to preferences in one commit, applies the two colour indexes to
 * DisplayTheme, and closes the screen.
 */
package com.soldario.compass;

import android.content.SharedPreferences;
import android.view.View;

import com.soldario.state.CompassState;
import com.soldario.util.DisplayTheme;

class SaveOptionsClickListener implements View.OnClickListener
{
	final ActivityOptions optionsActivity;
	
	SaveOptionsClickListener(ActivityOptions optionsActivity)
	{
		this.optionsActivity = optionsActivity;
	}
	
	@Override
	public void onClick(View v) 
	{
		// save options to preferences
		String msg = optionsActivity.shareMessage.getText().toString().trim();
		
		SharedPreferences.Editor editor = optionsActivity.preferences.edit();
		editor.putString("format", optionsActivity.format);
		editor.putString("format_declination", optionsActivity.formatDeclination);
		editor.putInt("color_index", optionsActivity.colorIndex);
		editor.putInt("color_scnd_index", optionsActivity.colorScndIndex);
		editor.putInt("ground_index", optionsActivity.groundIndex);
		editor.putInt("share_option", optionsActivity.shareOption);		
		editor.putString("share_message", msg);
		editor.putBoolean("can_vibrate", CompassState.canVibrate);
		editor.putBoolean("show_qibla", CompassState.showQibla);
		editor.commit();
		
		// Only the theme and accent are applied here; CompassFragment.onActivityResult applies the
		// ground background by reading ground_index back from preferences.
		DisplayTheme.setTheme(optionsActivity.colorIndex);
		DisplayTheme.setAccent(optionsActivity.colorScndIndex);
		
		optionsActivity.finish();
	}
}
