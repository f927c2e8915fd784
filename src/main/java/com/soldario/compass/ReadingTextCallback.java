package com.soldario.compass;

import com.soldario.geocode.GeocodeCallback;
import com.soldario.geocode.GeocodeResult;

class ReadingTextCallback implements GeocodeCallback {
	final CompassFragment fragment;

	ReadingTextCallback(final CompassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAddress(final GeocodeResult result) {
		// Overwrites the location text with each geocoded address as it arrives.
		fragment.locationText.setText(result.formattedAddress);
	}
}
