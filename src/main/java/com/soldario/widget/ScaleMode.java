/*
 * CameraPreview compares its mode with this value to decide whether to fit the preview's aspect.
 */
package com.soldario.widget;

/**
 * How CameraPreview sizes itself: FitToParent keeps the preview's aspect inside its parent.
 */
public enum ScaleMode {
	FitToParent
}
