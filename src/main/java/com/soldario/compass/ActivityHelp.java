/*
 * Help screen that shows styled help text. onCreate looks up the title, the container, five help
 * texts and the OK button. It gives the title and help texts the bundled compass font, colours the
 * background and help texts from DisplayTheme, and hands the OK button to a HelpFinishListener.
 * Last, it stores show_help as true in the default shared preferences.
 */
package com.soldario.compass;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.Button;

import com.soldario.compass.pro.R;
import com.soldario.util.DisplayTheme;
import com.soldario.widget.TextViewFont;

public class ActivityHelp extends Activity {
    protected SharedPreferences preferences;
    private ViewGroup container;
    private TextViewFont titleView;
    private TextViewFont magneticHelpView;
    private TextViewFont calibrateHelpView;
    private TextViewFont touchHelpView;
    private TextViewFont qiblaHelpView;
    private TextViewFont geoidHelpView;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_layout);

        titleView = (TextViewFont) findViewById(R.id.appTitle);
        container = (ViewGroup) findViewById(R.id.container);
        magneticHelpView = (TextViewFont) findViewById(R.id.helpMagnetic);
        calibrateHelpView = (TextViewFont) findViewById(R.id.helpCalibrate);
        touchHelpView = (TextViewFont) findViewById(R.id.helpTouch);
        qiblaHelpView = (TextViewFont) findViewById(R.id.helpQibla);
        geoidHelpView = (TextViewFont) findViewById(R.id.helpGeoid);
        okButton = (Button) findViewById(R.id.buttonOk);

        // The path is relative to the app's assets folder, and each TextViewFont on this screen
        // loads the same file.
        titleView.setFontFromAsset(this, "fonts/compass.ttf");

        magneticHelpView.setFontFromAsset(this, "fonts/compass.ttf");
        calibrateHelpView.setFontFromAsset(this, "fonts/compass.ttf");

        touchHelpView.setFontFromAsset(this, "fonts/compass.ttf");

        qiblaHelpView.setFontFromAsset(this, "fonts/compass.ttf");
        geoidHelpView.setFontFromAsset(this, "fonts/compass.ttf");

        // The colours are read from DisplayTheme's static fields once, while the screen is
        // created, so a later change only shows when the screen is created again.
        container.setBackgroundColor(DisplayTheme.shadowColor);

        magneticHelpView.setTextColor(DisplayTheme.primaryColor);
        calibrateHelpView.setTextColor(DisplayTheme.primaryColor);

        touchHelpView.setTextColor(DisplayTheme.primaryColor);

        qiblaHelpView.setTextColor(DisplayTheme.primaryColor);
        geoidHelpView.setTextColor(DisplayTheme.primaryColor);

        okButton.setOnClickListener(new HelpFinishListener(this));

        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // commit writes synchronously, so the flag is stored before onCreate returns.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("show_help", true);
        editor.commit();
    }
}
