/*
 * Selects a swatch in colorScndViews on the options screen; the tapped view's index becomes
 * colorScndIndex, which SaveOptionsClickListener stores and applies with DisplayTheme.setAccent.
 */
package com.soldario.compass;

import android.graphics.Color;
import android.view.View;

import com.soldario.compass.pro.R;

class SecondaryColorOptionClickListener implements View.OnClickListener
{
	final ActivityOptions optionsActivity;

	SecondaryColorOptionClickListener(ActivityOptions optionsActivity)
	{
		this.optionsActivity = optionsActivity;
	}
	
	@Override
	public void onClick(View v) 
	{
		// Only the swatch with the matching id gets color_bg and the others turn transparent, so a
		// tap on an unlisted view clears them all.
		for(int i=0;i<optionsActivity.colorScndViews.length;i++)
		{if(v.getId() == optionsActivity.colorScndViews[i].getId())
			{	
				optionsActivity.colorScndIndex = i;
				optionsActivity.colorScndViews[i].setBackgroundResource(R.color.color_bg);
			}
			else
				optionsActivity.colorScndViews[i].setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
