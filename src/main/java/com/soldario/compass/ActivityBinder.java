/*
 * Holds the BaseActivity given at construction while serving as an UpdateListener.
 */
package com.soldario.compass;

import com.soldario.util.UpdateListener;

class ActivityBinder implements UpdateListener {

    final BaseActivity activity;

    ActivityBinder(BaseActivity baseActivity) {
        activity = baseActivity;
    }
}
