/*
 * Builds a centred toast from a string resource, swaps its background for the given drawable and
 * forces white message text; showRedToast fixes the red drawable and the long duration.
 */
package com.soldario.util;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldario.compass.pro.R;

public class ToastHelper {
	public static void showRedToast(final Context context, final int textResource) {
		showToast(context, R.drawable.toast_red, textResource, Toast.LENGTH_LONG);
	}

	public static void showToast(final Context context, final int backgroundResource, final int textResource, final int length) {
		final Toast toast = Toast.makeText(context, textResource, length);
		toast.setGravity(Gravity.CENTER, 0, 0);
		final View view = toast.getView();
		view.setBackgroundResource(backgroundResource);
		final TextView textView = (TextView) view.findViewById(android.R.id.message);
		textView.setTextColor(Color.WHITE);
		toast.show();
	}
}
