/*
 * Landscape camera screen: a live camera preview sits behind an azimuth view and three font-glyph
 * buttons for returning to the compass, toggling true heading and toggling the qibla marker.
 * onCreateView inflates the layout and hands the azimuth view's compass events to
 * CameraCompassListener, which redraws the two toggle buttons on each location event. onResume
 * creates the preview and inserts it into mainLayout, and onPause releases and removes it. Button
 * colours come from the static CompassState, which the compass screen reads as well.
 */
package com.soldario.compass;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.state.QiblaStatus;
import com.soldario.util.DisplayTheme;
import com.soldario.util.GeoUtils;
import com.soldario.widget.AzimuthView;
import com.soldario.widget.CameraPreview;
import com.soldario.widget.ScaleMode;
import com.soldario.widget.TextViewFont;
import com.soldario.widget.compass.CompassListener;

public class CameraFragment extends Fragment {
	
	// UI Rootview
	private View rootView;
	
	private RelativeLayout mainLayout;
	private CameraPreview cameraPreview;
	
	// UI Components
	AzimuthView azimuthView;	
	private TextViewFont returnButton;
	private TextViewFont rotateButton;
	private TextViewFont qiblaButton;
	
	// clickListeners
	View.OnClickListener rotateClickListener = new TrueHeadingClickListener(this);	
	/**
	 * Each listener keeps a reference to this fragment; the two toggle listeners call azimuthView
	 * and the update methods below, while the return listener only needs the fragment's activity.
	 */
	View.OnClickListener qiblaClickListener = new QiblaClickListener(this);
	View.OnClickListener returnClickListener = new CameraReturnClickListener(this);	
	/**
	 * Attached to azimuthView in onCreateView; on each location event it calls updateRotateButton
	 * and updateQiblaButton.
	 */
	CompassListener compassEventListener = new CameraCompassListener(this);
	
	protected SharedPreferences preferences;
	
	/**
	 * Shows the true-heading button and colours it by CompassState.trueHeadingStatus: translucent
	 * white when disabled, white when unselected, the theme primary colour when selected. It is
	 * called from onResume, the location listener and TrueHeadingClickListener, so rotateButton
	 * must already be bound by onCreateView.
	 */
	final void updateRotateButton()
	{
		// rotating compass button visibility 
		rotateButton.setVisibility(View.VISIBLE);
		// The listener stays bound even when the status is disabled, so a tap still reaches
		// TrueHeadingClickListener, which then shows a toast instead of toggling.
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
	 * Hides the qibla button when the status is hidden; otherwise shows it, binds its listener and
	 * colours it like the true-heading button. Example: QIBLA_STATUS_DISABLED gives a visible
	 * translucent button whose tap shows a toast.
	 */
	final void updateQiblaButton()
	{
		// qibla compass button visibility 
		if(CompassState.qiblaStatus == QiblaStatus.QIBLA_STATUS_HIDDEN)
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
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{    	
		// These calls change the host activity and its window, not just this fragment, so
		// landscape, full screen and keep-screen-on stay in effect until other code changes them.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);
		getActivity().getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_camera, container, false);
        
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.mainLayout);
		
		// Ads
		GeoUtils.setupAds(getActivity(), (LinearLayout)rootView.findViewById(R.id.admob));
        
		azimuthView = (AzimuthView)rootView.findViewById(R.id.azimuth_view);
		azimuthView.setOnCompassEvent(this.compassEventListener);
				
		// compass control buttons
		returnButton = (TextViewFont)rootView.findViewById(R.id.returnButton);
		rotateButton = (TextViewFont)rootView.findViewById(R.id.rotateButton);
		qiblaButton = (TextViewFont)rootView.findViewById(R.id.qiblaButton);

		returnButton.setFontFromAsset(getActivity(), "fonts/compass.ttf");
		rotateButton.setFontFromAsset(getActivity(), "fonts/compass.ttf");
		qiblaButton.setFontFromAsset(getActivity(), "fonts/compass.ttf");
		
		// For the rotate and qibla buttons this colour shows only until onResume runs the update
		// methods, which recolour them by status.
		returnButton.setTextColor(getResources().getColor(R.color.main_toolbar_text));
		rotateButton.setTextColor(getResources().getColor(R.color.main_toolbar_text));
		qiblaButton.setTextColor(getResources().getColor(R.color.main_toolbar_text));

		returnButton.setOnClickListener(this.returnClickListener);
		// qiblaButton gets no listener here; updateQiblaButton binds it on each resume and
		// location event when the status is not hidden.
		rotateButton.setOnClickListener(this.rotateClickListener);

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
		
		// Pairs with onResume: each pause releases and drops the preview and each resume builds a
		// new one, so cameraPreview is null between them.
		cameraPreview.release();
		mainLayout.removeView(cameraPreview);
		cameraPreview = null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		GeoUtils.onResume();
		
		// A new preview is built on every resume, matching the release in onPause.
		cameraPreview = new CameraPreview(getActivity(), 0, ScaleMode.FitToParent);
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.WRAP_CONTENT,
		        RelativeLayout.LayoutParams.WRAP_CONTENT
				);
		
		// Index 0 makes the preview the first child of mainLayout, so it is drawn beneath the
		// layout's other children.
		mainLayout.addView(cameraPreview, 0, params);
		
		// update buttons
		updateRotateButton();
		updateQiblaButton();
	}
}
