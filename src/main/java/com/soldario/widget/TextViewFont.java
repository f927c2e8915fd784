/*
 * A TextView that can switch its typeface to a font file loaded from the app's assets.
 */
package com.soldario.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewFont extends TextView {
	public TextViewFont(Context context) {
		super(context);
	}
	
	public TextViewFont(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public TextViewFont(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * If loading throws, for example on a missing asset path, it prints the trace, keeps the
	 * current typeface and returns false. On success it applies the font, redraws and returns
	 * true.
	 */
	public boolean setFontFromAsset(Context context, String assetPath) {
		Typeface tf = null;
		try {
			tf = Typeface.createFromAsset(context.getAssets(), assetPath);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		setTypeface(tf);
		invalidate();
		return true;
	}
}
