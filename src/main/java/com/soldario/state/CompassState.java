package com.soldario.state;

public class CompassState {
	/**
	 * Process-wide state kept in static fields. The location values stay null until something sets
	 * them.
	 */
	public static Double  latitude=null;
    public static Double  longitude=null;
    public static Double  altitude=null;
    
    public static Float declination=null;
    
    /**
     * The Qibla bearing in tenths of a degree, 0..3599; -1 until a fix gives it.
     */
    public static int  qiblaBearing=-1;
    public static boolean canVibrate=false;
    public static boolean  showQibla=false;
    public static boolean showTrueHeading=false;
	
    /**
     * Starts hidden; ActivityCompass switches it to disabled when the show_qibla preference is on.
     */
    public static QiblaStatus     qiblaStatus        = QiblaStatus.QIBLA_STATUS_HIDDEN;
    public static TrueHeadingStatus trueHeadingStatus = TrueHeadingStatus.TRUEHEADING_STATUS_DISABLED;

}
