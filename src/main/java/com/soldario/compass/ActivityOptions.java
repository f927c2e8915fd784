/*
 * Builds the options screen: onCreate inflates options_layout, looks up every row, marker, title
 * and option view, sets their fonts, colors, labels and click listeners, then reads the saved
 * choices from the default SharedPreferences into the package-private fields and marks them on
 * screen. updateSelectionViews turns those fields plus the static CompassState flags into visible
 * markers, so it must run only after onCreate has found the marker views and loaded format and
 * formatDeclination. The five listener objects are built with this activity when it is constructed
 * and attached to views during onCreate; color and ground choices are shown by background changes
 * rather than markers.
 */
package com.soldario.compass;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.util.DisplayTheme;
import com.soldario.widget.TextViewFont;

public class ActivityOptions extends Activity {

    private TextViewFont appTitle;
    private ViewGroup container;

    private TextView coordsTitle;
    private TextView declinTitle;
    private TextView colorMainTitle;
    private TextView colorScndTitle;
    private TextView groundTitle;
    private TextView shareTitle;
    private TextView vibrateTitle;
    private TextView qiblaTitle;

    private TableRow rowCoordsD;
    private TableRow rowCoordsDM;
    private TableRow rowCoordsDMS;
    private TableRow rowCoordsSign;

    private TableRow rowDeclinD;
    private TableRow rowDeclinDM;
    private TableRow rowDeclinDMS;
    private TableRow rowDeclinSign;

    private TableRow rowShareGoogle;
    private TableRow rowShareCoords;

    private TableRow rowVibrate;
    private TableRow rowQibla;

    private TextViewFont selCoordsD;
    private TextViewFont selCoordsDM;
    private TextViewFont selCoordsDMS;
    private TextViewFont selCoordsSign;

    private TextViewFont selDeclinD;
    private TextViewFont selDeclinDM;
    private TextViewFont selDeclinDMS;
    private TextViewFont selDeclinSign;

    private TextViewFont selShareGoogle;
    private TextViewFont selShareCoords;

    private TextViewFont selVibrate;
    private TextViewFont selQibla;

    private TextView textCoordsD;
    private TextView textCoordsDM;
    private TextView textCoordsDMS;
    private TextView textCoordsSign;
    private TextView textDeclinD;
    private TextView textDeclinDM;
    private TextView textDeclinDMS;
    private TextView textDeclinSign;
    private TextView textShareGoogle;
    private TextView textShareCoords;
    private TextView textVibrate;
    private TextView textQibla;

    EditText shareMessage;

    private Button okButton;

    /**
     * Seven main-color choices; entry i is drawn in DisplayTheme.colors[i][0], so an index into
     * this array is also a row index of that table, and colorIndex selects one of them.
     */
    TextViewFont[] colorMainViews;
    /**
     * Same seven-entry layout as colorMainViews, for the secondary color picked by colorScndIndex.
     */
    TextViewFont[] colorScndViews;
    /**
     * Twenty background choices; entry i previews image background_i and is selected by
     * groundIndex.
     */
    ViewGroup[] groundViews;
    protected SharedPreferences preferences;
    /**
     * Indices loaded from preferences in onCreate and used directly as array subscripts:
     * colorIndex and colorScndIndex must lie in 0..6 and groundIndex in 0..19, or the marking
     * lines at the end of onCreate throw ArrayIndexOutOfBoundsException.
     */
    int colorIndex;
    int colorScndIndex;
    int groundIndex;
    /**
     * Selected coordinate and declination formats; updateSelectionViews recognizes only D, DM, DMS
     * and SIGN, and any other value leaves every row of that group unmarked.
     */
    String format;
    String formatDeclination;
    /**
     * 0 marks the Google share row; every other value marks the coordinates row.
     */
    int shareOption;

    /**
     * Built when the activity object is constructed, before onCreate, with this activity passed
     * in; this one instance is registered on all twelve option rows.
     */
    View.OnClickListener rowClickListener = new OptionsRowClickListener(this);
    View.OnClickListener okClickListener = new SaveOptionsClickListener(this);
    /**
     * The main and secondary color listeners are attached to each of their seven views, and
     * groundClickListener to each of the twenty ground cells.
     */
    View.OnClickListener colorMainClickListener = new ColorOptionClickListener(this);
    View.OnClickListener colorScndClickListener = new SecondaryColorOptionClickListener(this);
    View.OnClickListener groundClickListener = new GroundOptionClickListener(this);

    /**
     * Redraws the markers from current state: each group is first blanked, then only the entry
     * matching the field gets the options_selected text, so calling it again after a field changes
     * leaves at most one marker per group, and none if the value is unknown. It dereferences the
     * marker views and format strings, so it must follow the lookups and preference loading in
     * onCreate; a null format would throw NullPointerException from equals.
     */
    final void updateSelectionViews() {
        // format
        selCoordsD.setText(" ");
        selCoordsDM.setText(" ");
        selCoordsDMS.setText(" ");
        selCoordsSign.setText(" ");

        // Example: format loaded as DM leaves D, DMS and SIGN blank and marks only the DM row.
        if (format.equals("D")) {
            selCoordsD.setText(R.string.options_selected);
        } else if (format.equals("DM")) {
            selCoordsDM.setText(R.string.options_selected);
        } else if (format.equals("DMS")) {
            selCoordsDMS.setText(R.string.options_selected);
        } else if (format.equals("SIGN")) {
            selCoordsSign.setText(R.string.options_selected);
        }

        // format declination
        selDeclinD.setText(" ");
        selDeclinDM.setText(" ");
        selDeclinDMS.setText(" ");
        selDeclinSign.setText(" ");

        // The declination format is tracked separately from the coordinate format and can differ
        // from it, though both default to DMS.
        if (formatDeclination.equals("D")) {
            selDeclinD.setText(R.string.options_selected);
        } else if (formatDeclination.equals("DM")) {
            selDeclinDM.setText(R.string.options_selected);
        } else if (formatDeclination.equals("DMS")) {
            selDeclinDMS.setText(R.string.options_selected);
        } else if (formatDeclination.equals("SIGN")) {
            selDeclinSign.setText(R.string.options_selected);
        }

        // share
        selShareGoogle.setText(" ");
        selShareCoords.setText(" ");

        // Example: share_option 1, or any other non-zero value, marks the coordinates row.
        if (shareOption == 0) {
            selShareGoogle.setText(R.string.options_selected);
        } else {
            selShareCoords.setText(R.string.options_selected);
        }

        // vibrate
        selVibrate.setText("");

        // The vibrate and qibla markers are cleared to an empty string rather than a space, then
        // marked from the static CompassState flags that onCreate loads from preferences.
        if (CompassState.canVibrate) {
            selVibrate.setText(R.string.options_selected);
        }
        
        // qibla
        selQibla.setText("");
        
        // Same rule for the qibla flag: only true shows the marker.
        if (CompassState.showQibla) {
            selQibla.setText(R.string.options_selected);
        }        
    }

    // called when activity is first created.
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // The layout must be set before any findViewById call below, or every lookup would return
        // null.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.options_layout);

        // get references to UI
        appTitle = (TextViewFont) findViewById(R.id.appTitle);
        // Each lookup casts to the type the layout is expected to use; a layout view of another
        // type would throw ClassCastException here.
        container = (ViewGroup) findViewById(R.id.container);

        // coordinates
        rowCoordsD = (TableRow) findViewById(R.id.rowCoordsD);
        rowCoordsDM = (TableRow) findViewById(R.id.rowCoordsDM);
        rowCoordsDMS = (TableRow) findViewById(R.id.rowCoordsDMS);
        rowCoordsSign = (TableRow) findViewById(R.id.rowCoordsSign);

        // declination
        rowDeclinD = (TableRow) findViewById(R.id.rowDeclinD);
        rowDeclinDM = (TableRow) findViewById(R.id.rowDeclinDM);
        rowDeclinDMS = (TableRow) findViewById(R.id.rowDeclinDMS);
        rowDeclinSign = (TableRow) findViewById(R.id.rowDeclinSign);

        // share
        rowShareGoogle = (TableRow) findViewById(R.id.rowShareGoogle);
        rowShareCoords = (TableRow) findViewById(R.id.rowShareCoords);

        // vibrate
        rowVibrate = (TableRow) findViewById(R.id.rowVibrate);
        
        // qibla
        rowQibla = (TableRow) findViewById(R.id.rowQibla);
        
        // coordinate selection
        selCoordsD = (TextViewFont) findViewById(R.id.selCoordsD);
        selCoordsDM = (TextViewFont) findViewById(R.id.selCoordsDM);
        selCoordsDMS = (TextViewFont) findViewById(R.id.selCoordsDMS);
        selCoordsSign = (TextViewFont) findViewById(R.id.selCoordsSign);

        // declination selection
        selDeclinD = (TextViewFont) findViewById(R.id.selDeclinD);
        selDeclinDM = (TextViewFont) findViewById(R.id.selDeclinDM);
        selDeclinDMS = (TextViewFont) findViewById(R.id.selDeclinDMS);
        selDeclinSign = (TextViewFont) findViewById(R.id.selDeclinSign);
        
        // vibrate selection
        selVibrate = (TextViewFont) findViewById(R.id.selVibrate);
        
        // qibla selection
        selQibla = (TextViewFont) findViewById(R.id.selQibla);
        
        // share selection
        selShareGoogle = (TextViewFont) findViewById(R.id.selShareGoogle);
        selShareCoords = (TextViewFont) findViewById(R.id.selShareCoords);

        // titles
        groundTitle = (TextView) findViewById(R.id.optionsGroundTitle);
        colorMainTitle = (TextView) findViewById(R.id.optionsColorMainTitle);
        colorScndTitle = (TextView) findViewById(R.id.optionsColorScndTitle);
        coordsTitle = (TextView) findViewById(R.id.optionsCoordsTitle);
        declinTitle = (TextView) findViewById(R.id.optionsDeclinTitle);
        shareTitle = (TextView) findViewById(R.id.optionsShareTitle);
        vibrateTitle = (TextView) findViewById(R.id.optionsVibrateTitle);
        qiblaTitle = (TextView) findViewById(R.id.optionsQiblaTitle);

        // option texts
        // coordinate options
        textCoordsD = (TextView) findViewById(R.id.textCoordsD);
        textCoordsDM = (TextView) findViewById(R.id.textCoordsDM);
        textCoordsDMS = (TextView) findViewById(R.id.textCoordsDMS);
        textCoordsSign = (TextView) findViewById(R.id.textCoordsSign);

        // declination options
        textDeclinD = (TextView) findViewById(R.id.textDeclinD);
        textDeclinDM = (TextView) findViewById(R.id.textDeclinDM);
        textDeclinDMS = (TextView) findViewById(R.id.textDeclinDMS);
        textDeclinSign = (TextView) findViewById(R.id.textDeclinSign);

        // vibrate options
        textVibrate = (TextView) findViewById(R.id.textVibrate);
        
        // qibla options
        textQibla = (TextView) findViewById(R.id.textQibla);
        
        // share coordinate options
        textShareGoogle = (TextView) findViewById(R.id.textShareGoogle);
        textShareCoords = (TextView) findViewById(R.id.textShareCoords);
        shareMessage = (EditText) findViewById(R.id.shareMessage);

        okButton = (Button) findViewById(R.id.buttonOk);

        // color options
        colorMainViews = new TextViewFont[7];
        // Position in this array is the color index: view i is tinted with
        // DisplayTheme.colors[i][0] below and colorIndex picks view colorIndex, so reordering
        // these lines changes which stored index a view stands for.
        colorMainViews[0] = (TextViewFont) findViewById(R.id.colorMainRed);
        colorMainViews[1] = (TextViewFont) findViewById(R.id.colorMainGreen);
        colorMainViews[2] = (TextViewFont) findViewById(R.id.colorMainBlue);
        colorMainViews[3] = (TextViewFont) findViewById(R.id.colorMainYellow);
        colorMainViews[4] = (TextViewFont) findViewById(R.id.colorMainViolet);
        colorMainViews[5] = (TextViewFont) findViewById(R.id.colorMainCyan);
        colorMainViews[6] = (TextViewFont) findViewById(R.id.colorMainOrange);
        // The secondary views use the same order and the same DisplayTheme rows as the main views.
        colorScndViews = new TextViewFont[7];
        colorScndViews[0] = (TextViewFont) findViewById(R.id.colorScndRed);
        colorScndViews[1] = (TextViewFont) findViewById(R.id.colorScndGreen);
        colorScndViews[2] = (TextViewFont) findViewById(R.id.colorScndBlue);
        colorScndViews[3] = (TextViewFont) findViewById(R.id.colorScndYellow);
        colorScndViews[4] = (TextViewFont) findViewById(R.id.colorScndViolet);
        colorScndViews[5] = (TextViewFont) findViewById(R.id.colorScndCyan);
        colorScndViews[6] = (TextViewFont) findViewById(R.id.colorScndOrange);

        // Each ground cell is a ViewGroup whose option_ground ImageView child receives the
        // matching background drawable right after these lookups, so cell i previews background i;
        // the cell's own background is then used only as a selection frame.
        groundViews = new ViewGroup[20];
        groundViews[0] = (ViewGroup) findViewById(R.id.ground00);
        groundViews[1] = (ViewGroup) findViewById(R.id.ground01);
        groundViews[2] = (ViewGroup) findViewById(R.id.ground02);
        groundViews[3] = (ViewGroup) findViewById(R.id.ground03);
        groundViews[4] = (ViewGroup) findViewById(R.id.ground04);
        groundViews[5] = (ViewGroup) findViewById(R.id.ground05);
        groundViews[6] = (ViewGroup) findViewById(R.id.ground06);
        groundViews[7] = (ViewGroup) findViewById(R.id.ground07);
        groundViews[8] = (ViewGroup) findViewById(R.id.ground08);
        groundViews[9] = (ViewGroup) findViewById(R.id.ground09);
        groundViews[10] = (ViewGroup) findViewById(R.id.ground10);
        groundViews[11] = (ViewGroup) findViewById(R.id.ground11);
        groundViews[12] = (ViewGroup) findViewById(R.id.ground12);
        groundViews[13] = (ViewGroup) findViewById(R.id.ground13);
        groundViews[14] = (ViewGroup) findViewById(R.id.ground14);
        groundViews[15] = (ViewGroup) findViewById(R.id.ground15);
        groundViews[16] = (ViewGroup) findViewById(R.id.ground16);
        groundViews[17] = (ViewGroup) findViewById(R.id.ground17);
        groundViews[18] = (ViewGroup) findViewById(R.id.ground18);
        groundViews[19] = (ViewGroup) findViewById(R.id.ground19);

        ((ImageView) groundViews[0].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_00);
        ((ImageView) groundViews[1].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_01);
        ((ImageView) groundViews[2].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_02);
        ((ImageView) groundViews[3].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_03);
        ((ImageView) groundViews[4].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_04);
        ((ImageView) groundViews[5].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_05);
        ((ImageView) groundViews[6].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_06);
        ((ImageView) groundViews[7].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_07);
        ((ImageView) groundViews[8].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_08);
        ((ImageView) groundViews[9].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_09);
        ((ImageView) groundViews[10].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_10);
        ((ImageView) groundViews[11].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_11);
        ((ImageView) groundViews[12].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_12);
        ((ImageView) groundViews[13].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_13);
        ((ImageView) groundViews[14].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_14);
        ((ImageView) groundViews[15].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_15);
        ((ImageView) groundViews[16].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_16);
        ((ImageView) groundViews[17].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_17);
        ((ImageView) groundViews[18].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_18);
        ((ImageView) groundViews[19].findViewById(R.id.option_ground)).setBackgroundResource(R.drawable.background_19);

        // register listeners
        rowCoordsD.setOnClickListener(rowClickListener);
        // Whole rows, not the marker or label views, receive the clicks, so a tap anywhere on a
        // row reaches rowClickListener.
        rowCoordsDM.setOnClickListener(rowClickListener);
        rowCoordsDMS.setOnClickListener(rowClickListener);
        rowCoordsSign.setOnClickListener(rowClickListener);

        rowDeclinD.setOnClickListener(rowClickListener);
        rowDeclinDM.setOnClickListener(rowClickListener);
        rowDeclinDMS.setOnClickListener(rowClickListener);
        rowDeclinSign.setOnClickListener(rowClickListener);

        rowShareGoogle.setOnClickListener(rowClickListener);
        rowShareCoords.setOnClickListener(rowClickListener);

        rowVibrate.setOnClickListener(rowClickListener);
        rowQibla.setOnClickListener(rowClickListener);
        
        // option text resources
        // coordinates
        textCoordsD.setText(R.string.coordsD);
        // Option labels are assigned from string resources here rather than taken from the layout.
        textCoordsDM.setText(R.string.coordsDM);
        textCoordsDMS.setText(R.string.coordsDMS);
        textCoordsSign.setText(R.string.coordsSign);

        // declination
        textDeclinD.setText(R.string.declinD);
        textDeclinDM.setText(R.string.declinDM);
        textDeclinDMS.setText(R.string.declinDMS);
        textDeclinSign.setText(R.string.declinSign);
        
        // vibrate
        textVibrate.setText(R.string.vibrate);
        
        // qibla
        textQibla.setText(R.string.qibla);

        // share
        textShareGoogle.setText(R.string.optionsShareGoogle);
        textShareCoords.setText(R.string.optionsShareCoords);

        // The title, every marker and every color view use the asset font at fonts/compass.ttf;
        // the section titles and option label TextViews keep their own font.
        appTitle.setFontFromAsset(this, "fonts/compass.ttf");

        selCoordsD.setFontFromAsset(this, "fonts/compass.ttf");
        selCoordsDM.setFontFromAsset(this, "fonts/compass.ttf");
        selCoordsDMS.setFontFromAsset(this, "fonts/compass.ttf");
        selCoordsSign.setFontFromAsset(this, "fonts/compass.ttf");

        selDeclinD.setFontFromAsset(this, "fonts/compass.ttf");
        selDeclinDM.setFontFromAsset(this, "fonts/compass.ttf");
        selDeclinDMS.setFontFromAsset(this, "fonts/compass.ttf");
        selDeclinSign.setFontFromAsset(this, "fonts/compass.ttf");
        
        // vibrate
        selVibrate.setFontFromAsset(this, "fonts/compass.ttf");
        
        // qibla
        selQibla.setFontFromAsset(this, "fonts/compass.ttf");

        selShareGoogle.setFontFromAsset(this, "fonts/compass.ttf");
        selShareCoords.setFontFromAsset(this, "fonts/compass.ttf");

        // set the color options to the corresponding displayed colors
        for (int i = 0; i < colorMainViews.length; i++) {
            // Text color comes from column 0 of color row i, so the array and the color table are
            // paired by index; the loop reads DisplayTheme.colors[i] for i from 0 to 6.
            colorMainViews[i].setTextColor(DisplayTheme.colors[i][0]);
            colorMainViews[i].setFontFromAsset(this, "fonts/compass.ttf");
            // Transparent is the unselected state; only the view at colorIndex later gets the
            // color_bg background.
            colorMainViews[i].setBackgroundColor(Color.TRANSPARENT);
            colorMainViews[i].setOnClickListener(colorMainClickListener);
        }

        for (int i = 0; i < colorScndViews.length; i++) {
            colorScndViews[i].setTextColor(DisplayTheme.colors[i][0]);
            colorScndViews[i].setFontFromAsset(this, "fonts/compass.ttf");
            colorScndViews[i].setBackgroundColor(Color.TRANSPARENT);
            colorScndViews[i].setOnClickListener(colorScndClickListener);
        }

        // register a click listener for the ground options
        for (int i = 0; i < groundViews.length; i++) {
            // For ground cells the convention is reversed: color_bg marks an unselected cell and
            // the primary theme color marks the chosen one, set at the end of onCreate.
            groundViews[i].setBackgroundResource(R.color.color_bg);
            groundViews[i].setOnClickListener(groundClickListener);
        }

        // coloring
        groundTitle.setTextColor(DisplayTheme.primaryColor);
        // Section titles and all markers share DisplayTheme.primaryColor as read at creation time.
        colorMainTitle.setTextColor(DisplayTheme.primaryColor);
        colorScndTitle.setTextColor(DisplayTheme.primaryColor);
        coordsTitle.setTextColor(DisplayTheme.primaryColor);
        declinTitle.setTextColor(DisplayTheme.primaryColor);
        shareTitle.setTextColor(DisplayTheme.primaryColor);
        vibrateTitle.setTextColor(DisplayTheme.primaryColor);
        qiblaTitle.setTextColor(DisplayTheme.primaryColor);

        // coordinate selections
        selCoordsD.setTextColor(DisplayTheme.primaryColor);
        selCoordsDM.setTextColor(DisplayTheme.primaryColor);
        selCoordsDMS.setTextColor(DisplayTheme.primaryColor);
        selCoordsSign.setTextColor(DisplayTheme.primaryColor);

        // declination selections
        selDeclinD.setTextColor(DisplayTheme.primaryColor);
        selDeclinDM.setTextColor(DisplayTheme.primaryColor);
        selDeclinDMS.setTextColor(DisplayTheme.primaryColor);
        selDeclinSign.setTextColor(DisplayTheme.primaryColor);

        // vibrate selection
        selVibrate.setTextColor(DisplayTheme.primaryColor);
        
        // qibla selection
        selQibla.setTextColor(DisplayTheme.primaryColor);
        
        // share selections
        selShareGoogle.setTextColor(DisplayTheme.primaryColor);
        selShareCoords.setTextColor(DisplayTheme.primaryColor);

        container.setBackgroundColor(DisplayTheme.shadowColor);
        // Column 2 of the current theme row is passed as a resource id, whereas column 0 is used
        // as a color value for the color views.
        shareMessage.setBackgroundResource(DisplayTheme.colors[DisplayTheme.themeIndex][2]);

        okButton.setOnClickListener(okClickListener);

        // Preferences are read only after every view is configured, so the loaded indices can be
        // marked immediately below.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Defaults when nothing is saved: main color 0, secondary color 3, ground 0, both formats
        // DMS and share option 0; these are the entries marked on a first run.
        colorIndex = preferences.getInt("color_index", 0);
        colorScndIndex = preferences.getInt("color_scnd_index", 3);
        groundIndex = preferences.getInt("ground_index", 0);
        format = preferences.getString("format", "DMS");
        formatDeclination = preferences.getString("format_declination", "DMS");
        shareOption = preferences.getInt("share_option", 0);
        // The vibrate and qibla flags are written into the static CompassState rather than this
        // activity, so opening this screen resets them to their saved values, false by default,
        // for any other code reading CompassState.
        CompassState.canVibrate = preferences.getBoolean("can_vibrate", false);
        CompassState.showQibla = preferences.getBoolean("show_qibla", false);
        // With no saved message, the editable share text starts with the i_am_here string
        // resource.
        shareMessage.setText(preferences.getString("share_message", getResources().getString(R.string.i_am_here)));

        // Marks the current choices: the chosen main and secondary color views get the color_bg
        // background and the chosen ground cell gets the primary color; an index saved outside the
        // array length would throw here.
        colorMainViews[colorIndex].setBackgroundResource(R.color.color_bg);
        colorScndViews[colorScndIndex].setBackgroundResource(R.color.color_bg);
        groundViews[groundIndex].setBackgroundColor(DisplayTheme.primaryColor);

        // Runs last because it needs both the marker views and the just-loaded fields.
        updateSelectionViews();
    }

}
