/*
 * Static helpers used across the app: text formatting for headings, coordinates and magnetic
 * declination, edition detection from the package name, package lookups and a short vibration. The
 * coordinate and declination formatters read their style from the default shared preferences on
 * every call. They build fresh DecimalFormat objects that take a '.' separator from
 * getDecimalSymbols. detectEdition sets the public edition and ads flags that other code reads,
 * and listener holds the UpdateListener passed to setListener.
 */
package com.soldario.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

import com.soldario.state.CompassState;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class GeoUtils {
	private static Vibrator vibrator;

	public static boolean adsEnabled = true;
	public static boolean expired = false;
	public static boolean isFree = false;
	public static boolean isPro = false;
	public static boolean isTest = false;
	public static boolean isBeta = false;
	public static UpdateListener listener;

	/**
	 * Drops the sign and truncates down to a half degree: 123.7 doubles to 247.4, truncates to 247
	 * and halves to 123.5, giving "123.5°"; -10.3 gives "10.0°".
	 */
	public static String formatHalfDegrees(final float azimuth) {
		final float az = ((int) (Math.abs(azimuth) * 2)) / 2F;
		return new DecimalFormat("##0.0").format(az) + "°";
	}

	/**
	 * The style comes from the "format" preference, default "DMS": SIGN prefixes "-", while D, DM
	 * and DMS append N or S, and any other value returns an empty string. DMS example: 48.8584
	 * gives 48 degrees, then 0.8584 × 60 = 51.504 gives 51 minutes, and 0.504 × 60 = 30.24
	 * seconds, so "48°51'30.240\"N".
	 */
	public static String formatLatitude(final Context context, final double latitude) {
		String value = "";
		final String format = PreferenceManager.getDefaultSharedPreferences(context).getString("format", "DMS");
		final double lat = Math.abs(latitude);
		if (format.equals("SIGN")) {
			value = (latitude >= 0 ? "" : "-") + new DecimalFormat("00.000000", getDecimalSymbols()).format(lat) + "°";
		} else if (format.equals("D")) {
			value = new DecimalFormat("00.000000", getDecimalSymbols()).format(lat) + "°" + (latitude >= 0 ? "N" : "S");
		} else if (format.equals("DM")) {
			final int dLat = (int) lat;
			value = new DecimalFormat("00").format(Math.abs(dLat)) + "°"
					+ new DecimalFormat("00.0000", getDecimalSymbols()).format((float) ((lat - dLat) * 60)) + "'" + (latitude >= 0 ? "N" : "S");
		} else if (format.equals("DMS")) {
			final int dLat = (int) lat;
			final int mLat = (int) ((lat - dLat) * 60);
			value = new DecimalFormat("00").format(Math.abs(dLat)) + "°" + new DecimalFormat("00", getDecimalSymbols()).format(mLat) + "'"
					+ new DecimalFormat("00.000", getDecimalSymbols()).format((float) (((lat - dLat) * 60 - mLat) * 60)) + "\"" + (latitude >= 0 ? "N" : "S");
		}
		return value;
	}

	public static void onDestroy() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStart() {
	}

	public static void onStop() {
	}

	public static void setupAds(final Activity activity, final LinearLayout adViewLayout) {
	}

	// The edition is taken from the last segment of the package name
	public static void detectEdition(final Context context) {
		String packageName;
		String edition;
		packageName = getAppPackage(context);
		// For "com.soldario.compass.pro" the suffix is "pro". A name with no dot makes lastIndexOf
		// return -1, so the whole name is compared.
		edition = packageName.substring(packageName.lastIndexOf(".") + 1);
		if (edition.equals("pro")) {
			isPro = true;
			adsEnabled = false;
			expired = false;

		} else if (edition.equals("test")) {
			isTest = true;
			adsEnabled = true;
			expired = false;

		} else {
			isFree = true;
			adsEnabled = true;
			expired = false;
		}
	}

	public static void setListener(final UpdateListener changeListener)
	{
		listener = changeListener;
	}

	/**
	 * Returns null when the package manager cannot find this app's own package.
	 */
	public static String getVersionName(final Context context) {
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			versionName = null;
		}
		return versionName;
	}

	/**
	 * Same styles as formatLatitude but with three-digit degrees and E/W: in SIGN style, -122.5
	 * gives "-122.500000°".
	 */
	public static String formatLongitude(final Context context, final double longitude) {
		String value = "";
		final String format = PreferenceManager.getDefaultSharedPreferences(context).getString("format", "DMS");
		final double lon = Math.abs(longitude);
		if (format.equals("SIGN")) {
			value = (longitude >= 0 ? "" : "-") + new DecimalFormat("000.000000", getDecimalSymbols()).format(lon) + "°";
		} else if (format.equals("D")) {
			value = new DecimalFormat("000.000000", getDecimalSymbols()).format(Math.abs(lon)) + "°" + (longitude >= 0 ? "E" : "W");
		} else if (format.equals("DM")) {
			final int dLon = (int) lon;
			value = new DecimalFormat("000").format(Math.abs(dLon)) + "°" + new DecimalFormat("00.0000", getDecimalSymbols()).format((float) ((lon - dLon) * 60)) + "'"
					+ (longitude >= 0 ? "E" : "W");
		} else if (format.equals("DMS")) {
			final int dLon = (int) lon;
			final int mLon = (int) ((lon - dLon) * 60);
			value = new DecimalFormat("000").format(Math.abs(dLon)) + "°" + new DecimalFormat("00", getDecimalSymbols()).format(mLon) + "'"
					+ new DecimalFormat("00.000", getDecimalSymbols()).format((float) (((lon - dLon) * 60 - mLon) * 60)) + "\"" + (longitude >= 0 ? "E" : "W");
		}
		return value;
	}

	public static String getAppPackage(final Context context) {
		String packageName;
		try {
			packageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
		} catch (final PackageManager.NameNotFoundException e) {
			packageName = null;
		}
		return packageName;
	}

	/**
	 * Reads its own preference key, "format_declination", and uses shorter patterns that round
	 * seconds to whole numbers. Example in DMS: -2.5 gives 2 degrees, 30 minutes and 0 seconds, so
	 * "2°30'0\"W".
	 */
	public static String formatDeclination(final Context context, final double declination) {
		String value = "";
		final String format = PreferenceManager.getDefaultSharedPreferences(context).getString("format_declination", "DMS");
		final double decl = Math.abs(declination);
		if (format.equals("SIGN")) {
			value = (declination >= 0 ? "" : "-") + new DecimalFormat("##0.0000", getDecimalSymbols()).format(decl) + "°";
		} else if (format.equals("D")) {
			value = new DecimalFormat("##0.0000", getDecimalSymbols()).format(Math.abs(decl)) + "°" + (declination >= 0 ? "E" : "W");
		} else if (format.equals("DM")) {
			final int dDecl = (int) decl;
			value = new DecimalFormat("##0").format(Math.abs(dDecl)) + "°" + new DecimalFormat("#0.00", getDecimalSymbols()).format((float) ((decl - dDecl) * 60)) + "'"
					+ (declination >= 0 ? "E" : "W");
		} else if (format.equals("DMS")) {
			final int dDecl = (int) decl;
			final int mDecl = (int) ((decl - dDecl) * 60);
			value = new DecimalFormat("##0").format(Math.abs(dDecl)) + "°" + new DecimalFormat("#0", getDecimalSymbols()).format(mDecl) + "'"
					+ new DecimalFormat("#0", getDecimalSymbols()).format((float) (((decl - dDecl) * 60 - mDecl) * 60)) + "\"" + (declination >= 0 ? "E" : "W");
		}
		return value;
	}

	/**
	 * Forces '.' as the decimal separator so output matches the shown patterns whatever the
	 * default locale uses; each call returns a new instance.
	 */
	public static DecimalFormatSymbols getDecimalSymbols() {
		final DecimalFormatSymbols decimalFormatSymbols = new DecimalFormatSymbols();
		decimalFormatSymbols.setDecimalSeparator('.');
		return decimalFormatSymbols;
	}

	/**
	 * Does nothing unless CompassState.canVibrate is set; the Vibrator is fetched on first use,
	 * kept in a static field and pulsed for 75 ms.
	 */
	public static void vibrate(final Context context) {
		if (CompassState.canVibrate) {
			if (vibrator == null) {
				vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			}
			vibrator.vibrate(75L);
		}
	}
}
