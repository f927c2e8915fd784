/*
 * Handles a click on the true-heading button: it always vibrates via GeoUtils first, then, if
 * CompassState reports true heading disabled, shows a long blue toast with the help message;
 * otherwise it toggles true heading on the fragment's compass view and refreshes the rotate
 * button.
 */
package com.soldario.compass;

import android.view.View;
import android.widget.Toast;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.state.TrueHeadingStatus;
import com.soldario.util.GeoUtils;
import com.soldario.util.ToastHelper;

class TrueHeadingToggleListener implements View.OnClickListener {

    final CompassFragment fragment;

    TrueHeadingToggleListener(CompassFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        GeoUtils.vibrate(this.fragment.getActivity());

        if (CompassState.trueHeadingStatus == TrueHeadingStatus.TRUEHEADING_STATUS_DISABLED) {
            ToastHelper.showToast(this.fragment.getActivity(),
                    R.drawable.toast_blue,
                            R.string.help_function_btn_msg, Toast.LENGTH_LONG);
        } else {
            this.fragment.compassView.toggleTrueHeading();
            this.fragment.updateRotateButton();
        }
    }
}
