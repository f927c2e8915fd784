/*
 * Click handler for the compass screen's camera button; it keeps the CompassFragment it acts for.
 */
package com.soldario.compass;

import android.view.View;

import com.soldario.util.GeoUtils;

class CameraClickListener implements View.OnClickListener {

    final CompassFragment fragment;

    CameraClickListener(CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // Vibrates, then opens the camera screen; the host activity must be a BaseActivity or the cast
        // throws ClassCastException.
        GeoUtils.vibrate(this.fragment.getActivity());
        ((BaseActivity) this.fragment.getActivity()).showCamera();
    }
}
