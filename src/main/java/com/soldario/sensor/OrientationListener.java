/*
 * Turns accelerometer and magnetic field readings into compass angles. start registers for both
 * sensors at UI rate, and stop removes them. Each event smooths the three values of its own
 * sensor, passes both smoothed vectors to the callback, then builds a rotation matrix and, if that
 * works, reports azimuth, roll and pitch in degrees. Without a callback set by setListener, events
 * still update the filters but report nothing.
 */
package com.soldario.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationListener implements SensorEventListener{
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor magnetometer;
	private float[] accelerometerValues = new float[3];
	private float[] magnetometerValues = new float[3];
	private float roll=0;
	private float pitch=0;
	private float azimuth=0;
	protected OrientationCallback listener;

	public OrientationListener(Context context){
		sensorManager = (SensorManager) (context.getSystemService(Context.SENSOR_SERVICE));
		accelerometer= sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		magnetometer= sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	}

    public void start(){
    	sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
    	sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_UI);
    }
    public void setListener(OrientationCallback listener) {
        this.listener = listener;
    }
    
    public void stop() {
        sensorManager.unregisterListener(this);
    }
	@Override
	public void onAccuracyChanged(Sensor s, int acc) {
		
	}
	@Override
	public void onSensorChanged(SensorEvent event) {
	    
		synchronized (this) {

			// low-pass filter on the raw sensor values
			if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				// Exponential smoothing keeps 90% of the stored value and adds about 10% of the
				// new reading. Starting from 0 with steady readings of 10, the value goes 1, 1.9,
				// 2.71, and so on.
				accelerometerValues[0] = accelerometerValues[0] * 0.9F + event.values[0] * 0.100000024F;
			    accelerometerValues[1] = accelerometerValues[1] * 0.9F + event.values[1] * 0.100000024F;
			    accelerometerValues[2] = accelerometerValues[2] * 0.9F + event.values[2] * 0.100000024F;

			}

			if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
				magnetometerValues[0] = magnetometerValues[0] * 0.9F + event.values[0] * 0.100000024F;
			    magnetometerValues[1] = magnetometerValues[1] * 0.9F + event.values[1] * 0.100000024F;
			    magnetometerValues[2] = magnetometerValues[2] * 0.9F + event.values[2] * 0.100000024F;
			}

			if (listener != null) {
			    // The listener receives these arrays themselves, not copies, so later events
			    // overwrite the values it holds.
			    listener.onSensorValues(accelerometerValues, magnetometerValues);
			}

			float[] R = new float[9];
			float[] I = new float[9];
			// getRotationMatrix returns false when it cannot build a matrix, for example in free
			// fall; then the stored angles stay unchanged and nothing is reported.
			boolean success = SensorManager.getRotationMatrix(R, I, accelerometerValues, magnetometerValues);

            if (success) {
                float[] orientation = new float[3];

                SensorManager.getOrientation(R, orientation);

                // Convert roll, pitch, and azimuth to degrees
                roll = (float) Math.toDegrees(orientation[2]);
                pitch = (float) Math.toDegrees(orientation[1]);
      
                
                azimuth = (float) Math.toDegrees(orientation[0]);

                // Ensure azimuth is in range [0..360).
                azimuth = (azimuth + 360) % 360;
                			
                if (listener!=null) {
                	listener.setAzimuth(azimuth);
                	listener.setRoll(roll);
                	listener.setPitch(pitch);
                }
                
            }
		}
		
	}
}
