/*
 * Main screen: after loading its layout it copies the can_vibrate and show_qibla preferences, both
 * defaulting to false, into CompassState, and sets the Qibla status to DISABLED when Qibla is
 * shown and to HIDDEN otherwise.
 */
package com.soldario.compass;

import android.os.Bundle;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.state.QiblaStatus;

public class ActivityCompass extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        CompassState.canVibrate = preferences.getBoolean("can_vibrate", false);
        CompassState.showQibla = preferences.getBoolean("show_qibla", false);
        CompassState.qiblaStatus = 
                CompassState.showQibla 
                ? QiblaStatus.QIBLA_STATUS_DISABLED 
                : QiblaStatus.QIBLA_STATUS_HIDDEN;
        
        // setupCompass runs only on a fresh start, not when the activity is recreated from saved
        // state.
        if (savedInstanceState==null) {
                        setupCompass();
        }
    }

}
