/*
 * Click listener that finishes the ActivityFinal it was built with, whichever view was clicked.
 */
package com.soldario.compass;

import android.view.View;

class ActivityFinishListener implements View.OnClickListener {

    final ActivityFinal activity;

    ActivityFinishListener(ActivityFinal activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
