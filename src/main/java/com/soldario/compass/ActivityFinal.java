/*
 * Closing screen with a store button and an exit button whose label counts down. onCreate wires
 * both buttons and shows the first count, onResume starts the one-second timer, and onDestroy
 * stops it and calls GeoUtils.onDestroy.
 */
package com.soldario.compass;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.soldario.compass.pro.R;
import com.soldario.util.GeoUtils;
import com.soldario.util.PeriodicTimer;
import com.soldario.util.TickListener;

public class ActivityFinal extends Activity {
    private ImageButton gplayButton;
    private Button exitButton;
    
    View.OnClickListener gplayClickListener = new GplayClickListener(this);
    View.OnClickListener exitClickListener = new ActivityFinishListener(this);

    PeriodicTimer countdown;
    TickListener countdownListener = new CountdownListener(this);
    int counter;    

    /**
     * Appends the remaining seconds in brackets, so 5 gives the label text plus " (5)"; zero or
     * less shows the plain label.
     */
    final void updateExitLabel(int seconds) {
        String text = getResources().getString(R.string.final_exit);
        if (seconds>0) {
            text += " ("+seconds+")";
        }
        exitButton.setText(text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        gplayButton = (ImageButton) findViewById(R.id.button_gplay);
        exitButton = (Button) findViewById(R.id.button_exit);

        gplayButton.setOnClickListener(gplayClickListener);
        exitButton.setOnClickListener(exitClickListener);

        // The counter starts at 6 but the label shows 5, one below the stored value.
        counter = 6;
        updateExitLabel(counter - 1);
        countdown = new PeriodicTimer(1000,countdownListener);    
    }

    @Override
    protected void onDestroy() {
        countdown.stop();
        GeoUtils.onDestroy();

        super.onDestroy();
    }

    @Override 
    protected void onResume() {
        super.onResume();
        countdown.start();
    }
}
