/*
 * Click handler on the exit screen that sends an ACTION_VIEW intent for this package's market
 * details URI.
 */
package com.soldario.compass;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the store page of this app.
 */
class GplayClickListener implements View.OnClickListener {

    final ActivityFinal activity;

    GplayClickListener(ActivityFinal activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        // The id comes from getPackageName, so the link follows the installed package; with no app
        // that handles market URIs, startActivity throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}
