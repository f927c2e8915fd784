package com.soldario.compass;

import com.soldario.compass.pro.R;
import com.soldario.util.ToastHelper;
import com.soldario.util.TickListener;

class CompassErrorCallback implements TickListener {
	final CompassFragment fragment;

	CompassErrorCallback(final CompassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTick() {
		fragment.stopTimer();
		// Shows the error toast once; compassErrorShown then makes later ticks skip it.
		if (!fragment.compassErrorShown) {
			ToastHelper.showRedToast(fragment.getActivity(), R.string.compass_error);
			fragment.compassErrorShown = true;
		}
	}
}
