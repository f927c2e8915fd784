/*
 * Holds the app-wide colour and background choice in static fields: indexes into a table of seven
 * colour rows and twenty background drawables, plus the values read out of them. Each setter
 * writes an index and refreshes the values derived from it. Assigning an index field directly
 * leaves primaryColor, accentColor or backgroundResource out of step. AzimuthView copies
 * primaryColor when it is built, so a later change reaches it only when it is rebuilt.
 */
package com.soldario.util;

import android.graphics.Color;

import com.soldario.compass.pro.R;

public class DisplayTheme {

	public static int themeIndex = 0;
	public static int accentIndex = 3;

	// colors[theme][0 = primary,  1 = secondary, 2 = textBorderDrawable]
	public static int[][] colors = new int[][] {
		{ Color.RED       , Color.WHITE, R.drawable.text_border_red },     // 00: RED
		{ Color.GREEN     , Color.BLACK, R.drawable.text_border_green },   // 01: GREEN
		{ 0xFF0080FF      , Color.WHITE, R.drawable.text_border_blue},     // 02: BLUE
		{ Color.YELLOW    , Color.BLACK, R.drawable.text_border_yellow },  // 03: YELLOW
		{ 0xffc000ff      , Color.WHITE, R.drawable.text_border_purple},   // 04: PURPLE
		{ Color.CYAN      , Color.BLACK, R.drawable.text_border_cyan},     // 05: CYAN
		{ 0xffff8000      , Color.WHITE, R.drawable.text_border_orange}    // 06: ORANGE
	};

	/**
	 * Computed once when the class loads, from the default indexes: the primary colour comes from
	 * row 0 and the accent from row 3.
	 */
	public static int primaryColor = colors[themeIndex][0];
	public static int secondaryColor = colors[themeIndex][1];
	public static int accentColor = colors[accentIndex][0];

	public static int shadowColor = 0xc0000000;
	public static int translucentWhite = 0x80ffffff;
	public static int white = Color.WHITE;

	public static int backgroundIndex = 0;

	public static int[] backgrounds = new int[] {
		R.drawable.background_00,
		R.drawable.background_01,
		R.drawable.background_02,
		R.drawable.background_03,
		R.drawable.background_04,
		R.drawable.background_05,
		R.drawable.background_06,
		R.drawable.background_07,
		R.drawable.background_08,
		R.drawable.background_09,
		R.drawable.background_10,
		R.drawable.background_11,
		R.drawable.background_12,
		R.drawable.background_13,
		R.drawable.background_14,
		R.drawable.background_15,
		R.drawable.background_16,
		R.drawable.background_17,
		R.drawable.background_18,
		R.drawable.background_19
	};

	public static int backgroundResource = backgrounds[backgroundIndex];

	/**
	 * An index outside 0..6 throws ArrayIndexOutOfBoundsException after themeIndex has already
	 * been written.
	 */
	public static void setTheme(final int theme) {
		themeIndex = theme;
		primaryColor = colors[themeIndex][0];
		secondaryColor = colors[themeIndex][1];
		// Re-reads the background from the current backgroundIndex, which this method leaves
		// unchanged.
		backgroundResource = backgrounds[backgroundIndex];
	}

	public static void setAccent(final int index) {
		accentIndex = index;
		accentColor = colors[accentIndex][0];
	}

	/**
	 * Valid indexes are 0..19, one for each entry in backgrounds.
	 */
	public static void setBackground(final int index)
	{
		backgroundIndex = index;
		backgroundResource = backgrounds[backgroundIndex];
	}
}
