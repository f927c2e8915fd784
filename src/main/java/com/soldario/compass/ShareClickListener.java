/*
 * Click handler for the share button; CompassFragment.hasLocation decides between the help toast
 * and shareLocation.
 */
package com.soldario.compass;

import android.view.View;
import android.widget.Toast;

import com.soldario.compass.pro.R;
import com.soldario.util.GeoUtils;
import com.soldario.util.ToastHelper;

/**
 * Shares the fragment's location once one is known; until then it only shows a hint toast.
 */
class ShareClickListener implements View.OnClickListener {

    final CompassFragment fragment;

    ShareClickListener(CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Vibrates on every press, even when only the hint follows.
        GeoUtils.vibrate(this.fragment.getActivity());

        // hasLocation is read at click time, so a press before the first fix only shows the hint
        // and nothing is kept for later.
        if (!this.fragment.hasLocation) {
            ToastHelper.showToast(this.fragment.getActivity(),
                    R.drawable.toast_blue,
                            R.string.help_function_btn_msg, Toast.LENGTH_LONG);
        } else {
            this.fragment.shareLocation();
        }
    }
}
