/*
 * Receives the smoothed sensor vectors, plus azimuth, roll and pitch in degrees, from
 * OrientationListener.
 */
package com.soldario.sensor;

public interface OrientationCallback {
    public void setAzimuth(float azimuth);
    public void setRoll(float roll);
    public void setPitch(float pitch);
    public void onSensorValues(float[] accelerometerValues, float[] magnetometerValues);
}
