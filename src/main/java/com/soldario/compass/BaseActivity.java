/*
 * Hosts the compass and camera screens by swapping fragments in one container, and sends Back to
 * ActivityFinal. onCreate loads the default preferences, registers an ActivityBinder with GeoUtils
 * and only then asks GeoUtils to detect the edition. Subclasses call setupCompass to place the
 * first screen.
 */
package com.soldario.compass;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.soldario.compass.pro.R;
import com.soldario.util.GeoUtils;

/**
 * Hosts the compass and camera screens in activity_main's container; Back leads to the exit
 * screen.
 */
public class BaseActivity extends Activity {
    protected SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        GeoUtils.setListener(new ActivityBinder(this));
        GeoUtils.detectEdition(this);
    }

    protected void setupCompass() {
        // replace, not add, drops the previous screen's fragment, so the container holds one
        // screen at a time; commit applies the change later, not at once.
        getFragmentManager().beginTransaction().replace(R.id.container, new CompassFragment()).commit();
    }

    /**
     * The compass screen's camera button: shows the camera screen.
     */
    public void showCamera() {
        getFragmentManager().beginTransaction().replace(R.id.container, new CameraFragment()).commit();
    }

    /**
     * The camera screen's return button: shows the compass screen again.
     */
    public void showCompass() {
        setupCompass();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ActivityFinal.class));
        // finish after starting the exit screen, so Back pressed there does not return to this
        // activity.
        finish();
    }
}
