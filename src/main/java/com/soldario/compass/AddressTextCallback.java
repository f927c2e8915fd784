/*
 * Writes each geocoded address into the CompassFragment's location text; the fragment it was built
 * for is the only state it keeps.
 */
package com.soldario.compass;

import com.soldario.geocode.GeocodeCallback;
import com.soldario.geocode.GeocodeResult;

class AddressTextCallback implements GeocodeCallback {
	final CompassFragment fragment;

	AddressTextCallback(final CompassFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onAddress(final GeocodeResult result) {
		// Overwrites the location text with each geocoded address as it arrives.
		fragment.locationText.setText(result.formattedAddress);
	}
}
