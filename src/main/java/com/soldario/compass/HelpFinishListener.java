/*
 * Click listener that finishes its ActivityHelp on any click; the clicked view is ignored.
 */
package com.soldario.compass;

import android.view.View;

class HelpFinishListener implements View.OnClickListener {

    final ActivityHelp activity;

    HelpFinishListener(ActivityHelp activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        activity.finish();
    }
}
