package com.soldario.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.state.QiblaStatus;
import com.soldario.util.DisplayTheme;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

public class OtherScreensTest extends AppTestCase {
    @Test
    public void optionsAreSavedAndTheCompassScreenTakesThemUp() {
        start();
        click(R.id.optionsButton);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        ActivityOptions options = Robolectric.buildActivity(ActivityOptions.class, request.intent).setup().get();
        for (int id : new int[] {R.id.rowCoordsD, R.id.rowDeclinDM, R.id.rowShareCoords, R.id.rowQibla, R.id.rowVibrate,
                R.id.colorMainGreen, R.id.colorScndBlue, R.id.ground05}) {
            options.findViewById(id).performClick();
        }
        assertEquals("✔", ((TextView) options.findViewById(R.id.selCoordsD)).getText().toString());
        assertEquals(" ", ((TextView) options.findViewById(R.id.selCoordsDMS)).getText().toString());
        options.findViewById(R.id.buttonOk).performClick();

        assertTrue(options.isFinishing());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("D", preferences.getString("format", null));
        assertEquals("DM", preferences.getString("format_declination", null));
        assertEquals(1, preferences.getInt("share_option", 0));
        assertEquals(1, preferences.getInt("color_index", 0));
        assertEquals(2, preferences.getInt("color_scnd_index", 0));
        assertEquals(5, preferences.getInt("ground_index", 0));
        assertTrue(preferences.getBoolean("show_qibla", false));
        assertTrue(preferences.getBoolean("can_vibrate", false));
        assertEquals(Color.GREEN, DisplayTheme.primaryColor);

        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(R.drawable.background_05, DisplayTheme.backgroundResource);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.qiblaButton).getVisibility());
        assertEquals(QiblaStatus.QIBLA_STATUS_DISABLED, CompassState.qiblaStatus);
        fix(51.5074, -0.1278);
        assertEquals("51.507400°N , 000.127800°W", ((TextView) activity.findViewById(R.id.position)).getText().toString());
    }

    @Test
    public void helpOpensAndOkClosesIt() {
        start();
        click(R.id.helpButton);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityHelp.class.getName(), intent.getComponent().getClassName());
        ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class, intent).setup().get();

        help.findViewById(R.id.buttonOk).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void backOpensTheExitScreenWhichCountsDownAndCloses() {
        start();
        activity.onBackPressed();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityFinal.class.getName(), intent.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        ActivityFinal exit = Robolectric.buildActivity(ActivityFinal.class, intent).setup().get();
        Button exitButton = (Button) exit.findViewById(R.id.button_exit);
        assertEquals("Exit (5)", exitButton.getText().toString());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("Exit (1)", exitButton.getText().toString());
        assertFalse(exit.isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(exit.isFinishing());
    }

    @Test
    public void exitButtonClosesAtOnceAndPlayOpensTheStorePage() {
        ActivityFinal exit = Robolectric.buildActivity(ActivityFinal.class).setup().get();
        exit.findViewById(R.id.button_gplay).performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.soldario.compass.pro", store.getDataString());

        exit.findViewById(R.id.button_exit).performClick();
        assertTrue(exit.isFinishing());
    }

    @Test
    public void buttonsBuzzOnlyWithVibrateOn() {
        start();
        click(R.id.helpButton);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        preferences().putBoolean("can_vibrate", true).commit();
        start();
        click(R.id.helpButton);
        assertEquals(75, shadowOf(vibrator).getMilliseconds());
    }
}
