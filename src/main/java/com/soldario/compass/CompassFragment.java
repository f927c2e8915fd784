/*
 * Portrait compass screen: it shows the compass view, the current coordinates and a looked-up
 * address, and a toolbar of share, true-heading, camera, qibla, options and help buttons. Compass
 * events go from compassView to CompassEventListener, which calls refreshLocation on each location
 * event and starts or stops a periodic error timer whose ticks go to CompassErrorCallback. Button
 * colours and texts come from the static CompassState and DisplayTheme, which the camera and
 * options screens also use. The options screen starts with request code 1, and when it returns
 * onActivityResult reapplies background, colours and settings; the help screen uses code 2.
 */
package com.soldario.compass;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldario.compass.pro.R;
import com.soldario.geocode.GeocodeCallback;
import com.soldario.geocode.GeocodeClient;
import com.soldario.state.CompassState;
import com.soldario.util.DisplayTheme;
import com.soldario.util.GeoUtils;
import com.soldario.util.PeriodicTimer;
import com.soldario.util.TickListener;
import com.soldario.widget.CompassView;
import com.soldario.widget.TextViewFont;
import com.soldario.widget.compass.CompassListener;

public class CompassFragment extends Fragment {
	
	private View rootView;

	/**
	 * Package-visible because CompassToggleClickListener locks and unlocks it directly.
	 */
	CompassView compassView;
	
	private TextView positionTitleText;
	private TextView locationTitleText;
	private TextView positionText;
	TextView locationText;
	
	private TextViewFont shareButton;
	private TextViewFont rotateButton;
	private TextViewFont cameraButton;
	private TextViewFont qiblaButton;
	private TextViewFont optionsButton;
	private TextViewFont helpButton;

	/**
	 * startTimer creates it lazily and stopTimer sets it back to null, so null means no timer
	 * exists.
	 */
	private PeriodicTimer compassErrorTimer;
	
	// statuses
	boolean hasLocation = false;
	/**
	 * Read by CompassEventListener: while true, orientation events do not restart the error timer.
	 */
	boolean compassErrorShown = false;

	View.OnClickListener compassToggleClickListener = new CompassToggleClickListener(this);
    CompassListener compassEventListener = new CompassEventListener(this);
	/**
	 * Receives the error timer's ticks.
	 */
	TickListener timerListener = new CompassErrorCallback(this);
	/**
	 * Receives the address looked up in refreshLocation.
	 */
	GeocodeCallback locationListener = new AddressTextCallback(this);
	
	View.OnClickListener shareClickListener = new ShareClickListener(this);
	/**
	 * On this screen the true-heading and qibla buttons use the toggle listener classes, not the
	 * click listeners of the camera screen.
	 */
	View.OnClickListener rotateClickListener = new TrueHeadingToggleListener(this);
	View.OnClickListener cameraClickListener = new CameraClickListener(this);
	View.OnClickListener qiblaClickListener = new QiblaToggleListener(this);

	protected SharedPreferences preferences;

	/**
	 * Follows the same colouring rule as the camera screen's version; it runs from
	 * refreshLocation, onResume and after the options screen returns.
	 */
	final void updateRotateButton()
	{
		// rotating compass button visibility 
		rotateButton.setVisibility(View.VISIBLE);
		rotateButton.setOnClickListener(rotateClickListener);
		switch(CompassState.trueHeadingStatus)
		{
			case TRUEHEADING_STATUS_DISABLED:
				rotateButton.setTextColor(DisplayTheme.translucentWhite);
				break;
			case TRUEHEADING_STATUS_UNSELECTED:
				rotateButton.setTextColor(DisplayTheme.white);
				break;
			case TRUEHEADING_STATUS_SELECTED:
				rotateButton.setTextColor(DisplayTheme.primaryColor);
				break;
		}
	}
	
	/**
	 * Recomputes hasLocation, which is true only when true heading is shown and both coordinates
	 * are known. Without a location the share button is dimmed to translucent white, but it keeps
	 * the listener bound in onCreateView.
	 */
	private void updateShareButton()
	{
		// share button status
        hasLocation = CompassState.showTrueHeading && CompassState.latitude != null && CompassState.longitude != null;
		
		if(!hasLocation)
			shareButton.setTextColor(DisplayTheme.translucentWhite);
		else
			shareButton.setTextColor(DisplayTheme.white);
	}
	
	/**
	 * Here visibility follows the showQibla flag, which the options rows toggle, while the colour
	 * follows qiblaStatus. Example: showQibla true with QIBLA_STATUS_DISABLED gives a visible
	 * translucent button.
	 */
	final void updateQiblaButton()
	{
		// qibla compass button visibility 
		if(!CompassState.showQibla)
		{
			qiblaButton.setVisibility(View.GONE);
		}
		else
		{
			qiblaButton.setVisibility(View.VISIBLE);
			qiblaButton.setOnClickListener(qiblaClickListener);
			switch(CompassState.qiblaStatus)
			{
				case QIBLA_STATUS_DISABLED:
					qiblaButton.setTextColor(DisplayTheme.translucentWhite);
					break;
				case QIBLA_STATUS_UNSELECTED:
					qiblaButton.setTextColor(DisplayTheme.white);
					break;
				case QIBLA_STATUS_SELECTED:
					qiblaButton.setTextColor(DisplayTheme.primaryColor);
					break;
			}
		}
	}
			
	/**
	 * With a usable position this rewrites the coordinate text and starts an address lookup whose
	 * result reaches locationListener; the three buttons are redrawn whether or not a position
	 * exists.
	 */
	final void refreshLocation()
	{
		// refresh location and update the UI
		if(CompassState.showTrueHeading && CompassState.latitude != null && CompassState.longitude != null)
		{			
			updateLocationText();
			// A new client is created on each call, so every location event issues its own lookup.
			new GeocodeClient().requestAddress(CompassState.latitude, CompassState.longitude, locationListener);
		}
		
		updateShareButton();
		updateRotateButton();
		updateQiblaButton();
	}
	
	private void updateLocationText()
	{
		// Returns early when the fragment is detached, because the coordinate formatters are
		// passed the activity.
		if(getActivity() == null)
			return;

		if(CompassState.showTrueHeading && CompassState.latitude != null && CompassState.longitude != null)
		{
			String latDegrees = GeoUtils.formatLatitude(this.getActivity(), CompassState.latitude.doubleValue());
			String lngDegrees = GeoUtils.formatLongitude(this.getActivity(), CompassState.longitude.doubleValue());
			// Example: formatted latitude A and longitude B become "A , B"; when the position is
			// unusable the not-available string is shown instead.
			positionText.setText(latDegrees + " , " + lngDegrees);
		}
		else
			positionText.setText(R.string.not_available);
	}
	
	/**
	 * Runs on every orientation event, so when a timer is already running it does nothing: a timer
	 * is built at most once per stop and start cycle and started only if idle.
	 */
	final void startTimer()
	{
		// start the periodic timer unless it is already running
		if(compassErrorTimer == null)
			compassErrorTimer = new PeriodicTimer(
					3000, 
					timerListener
					);
		if(!compassErrorTimer.isRunning())
			compassErrorTimer.start();
	}
	
	final void stopTimer()
	{
		// stops timer if running
		if(compassErrorTimer != null)
		{
			compassErrorTimer.stop();
			// Clearing the reference makes the next startTimer build a fresh PeriodicTimer instead
			// of restarting this one.
			compassErrorTimer = null;
		}
	}
	
	/**
	 * Builds a plain-text share intent. The subject is the saved share message, or the i_am_here
	 * string if none is stored. The text is the coordinates, with a map-search URL in front when
	 * share_option is 0 and without it otherwise, followed by a signature line.
	 */
	public void shareLocation()
	{
		// share location with other applications
		int shareOpt = preferences.getInt("share_option", 0);
		
		String shareMessage = preferences.getString("share_message", getResources().getString(R.string.i_am_here));

		String shareContents = shareOpt == 0 ? "http://maps.google.com/maps?q=" : "";
		// Example: latitude 10.5 and longitude -3.25 give "10.5,-3.25", then a newline and the
		// signature.
		shareContents += CompassState.latitude + "," + CompassState.longitude + "\n" + "(by Example Apps)";
		
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, shareMessage);
		share.putExtra(Intent.EXTRA_TEXT, shareContents);
		// The chooser lets the user pick the receiving app each time, under the sharing_title
		// heading.
		startActivity(Intent.createChooser(share, this.getResources().getString(R.string.sharing_title)));
	}
	
	/**
	 * Reloads ground_index from preferences into DisplayTheme, decodes
	 * DisplayTheme.backgroundResource and tiles it in both directions as the background of v; a
	 * null view does nothing.
	 */
	public void applyGroundBackground(View v)
	{
		if(v != null)
		{
			DisplayTheme.setBackground(preferences.getInt("ground_index", 0));
			
			Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),
					DisplayTheme.backgroundResource);
	
			BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(),
					bitmapOrg);
	
			bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT,
					Shader.TileMode.REPEAT);
	
			v.setBackgroundDrawable(bitmapDrawable);
		}
	}
	
	/**
	 * Only request code 1, the options screen, is handled, and the result from the help screen's
	 * code 2 is ignored. resultCode is not checked, so this also runs when the options screen
	 * closes without saving. SaveOptionsClickListener already applied the theme colours, but it
	 * only stores the ground index, so the background is reapplied here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	
		// returning from the options screen
		if(requestCode == 1)
		{
	        this.applyGroundBackground(rootView);

			// The text and button updates sit inside this check along with the compass calls.
			if(compassView != null)
			{
				compassView.updateColors();
				compassView.reloadSettings();
				compassView.invalidate();				
				
				updateLocationText();
				updateRotateButton();
				updateQiblaButton();
			}
		}
	}
    
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// This undoes the camera screen's landscape request on the shared activity.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);     	

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        rootView = inflater.inflate(R.layout.fragment_compass, container, false);
        
        // applyGroundBackground reads ground_index itself, so calling it before the theme lines
        // below still gives the saved background.
        applyGroundBackground(rootView);
        
		// initiate Ads
		GeoUtils.setupAds(getActivity(), (LinearLayout)rootView.findViewById(R.id.admob));

        // load colors from preferences
		DisplayTheme.setTheme(preferences.getInt("color_index", 0));
		// Defaults when nothing is stored: color_index 0, color_scnd_index 3, ground_index 0.
		DisplayTheme.setAccent(preferences.getInt("color_scnd_index", 3));
		DisplayTheme.setBackground(preferences.getInt("ground_index", 0));

        positionText = (TextView)rootView.findViewById(R.id.position);
        locationText = (TextView)rootView.findViewById(R.id.location);
        positionTitleText = (TextView)rootView.findViewById(R.id.positionTitle);
        locationTitleText = (TextView)rootView.findViewById(R.id.locationTitle);
        
		// compass control buttons
		shareButton = (TextViewFont)rootView.findViewById(R.id.shareButton);
		rotateButton = (TextViewFont)rootView.findViewById(R.id.rotateButton);
		cameraButton = (TextViewFont)rootView.findViewById(R.id.cameraButton);
		qiblaButton = (TextViewFont)rootView.findViewById(R.id.qiblaButton);
		optionsButton = (TextViewFont)rootView.findViewById(R.id.optionsButton);
		helpButton = (TextViewFont)rootView.findViewById(R.id.helpButton);

        compassView = (CompassView) rootView.findViewById(R.id.compass); 
        // Compass events now reach CompassEventListener, which drives refreshLocation and the
        // error timer.
        compassView.setOnCompassEvent(compassEventListener);

		compassView.setTrueHeadTitle(this.getResources().getString(R.string.true_head_title));
		compassView.setMagneticHeadTitle(this.getResources().getString(R.string.magnetic_head_title));
		compassView.setDeclinationTitle(this.getResources().getString(R.string.declination_title));
		compassView.setAngleTitle(this.getResources().getString(R.string.angle_title));

        compassView.setOnClickListener(compassToggleClickListener);

        // Applies the DisplayTheme colours that were just loaded to the compass.
        compassView.updateColors();				
		
        shareButton.setFontFromAsset(getActivity(), "fonts/compass.ttf");
		rotateButton.setFontFromAsset(getActivity(), "fonts/compass.ttf");
		cameraButton.setFontFromAsset(getActivity(), "fonts/compass.ttf");
		qiblaButton.setFontFromAsset(getActivity(), "fonts/compass.ttf");
		optionsButton.setFontFromAsset(getActivity(), "fonts/compass.ttf");
		helpButton.setFontFromAsset(getActivity(), "fonts/compass.ttf");

		// qiblaButton gets its listener later, in updateQiblaButton, and only while showQibla is
		// true.
		shareButton.setOnClickListener(shareClickListener);
		rotateButton.setOnClickListener(rotateClickListener);
		cameraButton.setOnClickListener(cameraClickListener);		

		helpButton.setOnClickListener(new HelpClickListener(this));
		optionsButton.setOnClickListener(new OptionsButtonClickListener(this));	

        // Store app version in shared prefs and show the help screen
        String lastVersion = preferences.getString("app_version", "***");
        String curVersion = GeoUtils.getVersionName(getActivity());

        // Help opens when the stored version differs from the current one or when "show_help" is
        // false or absent. The new version is committed before the launch, so the version test
        // passes next time.
        if(!lastVersion.equals(curVersion) || !preferences.getBoolean("show_help", false))
        {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("app_version", curVersion);
            editor.commit();

            Intent intent = new Intent(getActivity(), ActivityHelp.class);
            startActivityForResult(intent, 2);
        }
		return rootView;
	}	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		GeoUtils.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		GeoUtils.onPause();
	}
	
	@Override
	public void onResume()
	{
		// Title colours are reapplied on each resume, so a theme change from the options screen
		// shows without recreating the view.
		super.onResume();
		
		// update header text
		locationTitleText.setTextColor(DisplayTheme.primaryColor);
		positionTitleText.setTextColor(DisplayTheme.primaryColor);
		
		GeoUtils.onResume();
		
		// update buttons
		updateShareButton();
		updateRotateButton();
		updateQiblaButton();
		
		// refresh location
		this.refreshLocation();
		this.updateLocationText();
	}
}
