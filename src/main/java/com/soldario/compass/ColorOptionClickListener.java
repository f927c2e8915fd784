/*
 * Selects a swatch in colorMainViews on the options screen; the tapped view's index becomes
 * colorIndex, which SaveOptionsClickListener stores and applies with DisplayTheme.setTheme.
 */
package com.soldario.compass;

import android.graphics.Color;
import android.view.View;

import com.soldario.compass.pro.R;

class ColorOptionClickListener implements View.OnClickListener
{
	final ActivityOptions optionsActivity;

	ColorOptionClickListener(ActivityOptions optionsActivity)
	{
		this.optionsActivity = optionsActivity;
	}

	@Override
	public void onClick(View v) 
	{
		// Views are matched by id; the match gets color_bg and every other swatch turns
		// transparent, so a tap on an unlisted view clears all highlights and keeps colorIndex.
		for(int i=0;i<optionsActivity.colorMainViews.length;i++)
		{if(v.getId() == optionsActivity.colorMainViews[i].getId())
			{	
				optionsActivity.colorIndex = i;
				optionsActivity.colorMainViews[i].setBackgroundResource(R.color.color_bg);
			}
			else
				optionsActivity.colorMainViews[i].setBackgroundColor(Color.TRANSPARENT);
		}
	}
}
