/*
 * A SurfaceView that opens a camera in its constructor, starts the preview once its surface exists
 * and measures itself by its ScaleMode. The camera is held from construction until the owner calls
 * release, and the surface callbacks never release it.
 */
package com.soldario.widget;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * Shows the preview of the camera with the given id on its surface, sized by the scale mode.
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera camera;
	private final ScaleMode scaleMode;

	public CameraPreview(Activity activity, int cameraId, ScaleMode scaleMode) {
		super(activity);
		this.scaleMode = scaleMode;
		// The camera is opened at construction, so it is held even if the surface is never
		// created.
		camera = Camera.open(cameraId);
		getHolder().addCallback(this);
	}

	/**
	 * Stops the preview and hands the camera back; the preview is unusable afterwards.
	 */
	public void release() {
		camera.stopPreview();
		camera.release();
		camera = null;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			// A preview display needs a live surface, which is why this waits for surfaceCreated
			// instead of running in the constructor.
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// Measuring reads the camera's parameters, so this view must not be measured after
		// release.
		Camera.Size size = camera.getParameters().getPreviewSize();
		// FitToParent: the largest size of the preview's aspect that the parent holds.
		if (scaleMode == ScaleMode.FitToParent) {
			if (width * size.height > height * size.width) {
				// Example: a 640x480 preview in a 1000x300 box gives 1000*480 > 300*640, so width
				// becomes 300*640/480 = 400 and height stays 300; the integer division truncates.
				width = height * size.width / size.height;
			} else {
				height = width * size.height / size.width;
			}
		}
		setMeasuredDimension(width, height);
	}
}
