/*
 * Selects a ground option on the options screen; the tapped view's index in groundViews becomes
 * groundIndex, which is later saved as "ground_index".
 */
package com.soldario.compass;

import android.view.View;

import com.soldario.compass.pro.R;
import com.soldario.util.DisplayTheme;

class GroundOptionClickListener implements View.OnClickListener
{
	final ActivityOptions optionsActivity;

	GroundOptionClickListener(ActivityOptions optionsActivity)
	{
		this.optionsActivity = optionsActivity;
	}
	
	@Override
	public void onClick(View v) 
	{
		// The match is filled with the theme primary colour and every other entry is reset to
		// color_bg, so a tap on an unlisted view resets them all and keeps groundIndex.
		for(int i=0;i<optionsActivity.groundViews.length;i++)
		{if(v.getId() == optionsActivity.groundViews[i].getId())
			{	
				optionsActivity.groundIndex = i;
				optionsActivity.groundViews[i].setBackgroundColor(DisplayTheme.primaryColor);
			}
			else
				optionsActivity.groundViews[i].setBackgroundResource(R.color.color_bg);
		}
	}
}
