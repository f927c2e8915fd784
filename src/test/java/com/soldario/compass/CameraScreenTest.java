/*
 * Robolectric tests of the camera screen. One checks that the camera button swaps in
 * CameraFragment, that the preview opens camera 0, fits its aspect and shows five overlays, and
 * that return swaps back and releases the camera. The other checks the help toasts before a fix
 * and the true heading and Qibla toggles after one.
 */
package com.soldario.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.state.QiblaStatus;
import com.soldario.state.TrueHeadingStatus;
import com.soldario.util.DisplayTheme;
import com.soldario.widget.AzimuthView;
import com.soldario.widget.CameraPreview;
import com.soldario.widget.PitchRollView;
import com.soldario.widget.TerziView;
import com.soldario.widget.ViewfinderView;

import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class CameraScreenTest extends AppTestCase {
    /**
     * A button's current text colour is what these tests use to tell a toggle's state.
     */
    int textColor(int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void cameraButtonShowsThePreviewWithItsOverlaysAndReturnGoesBack() {
        start();
        click(R.id.cameraButton);

        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof CameraFragment);
        ViewGroup mainLayout = (ViewGroup) activity.findViewById(R.id.mainLayout);
        CameraPreview preview = (CameraPreview) mainLayout.getChildAt(0);
        // Robolectric creates no real surface, so the test calls surfaceCreated itself to start
        // the preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // The field is private and read reflectively; release later nulls the field, but this
        // local still refers to the camera.
        Camera camera = ReflectionHelpers.getField(preview, "camera");
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(camera).isPreviewing());
        // the preview keeps the camera's aspect inside its parent
        Camera.Size size = camera.getParameters().getPreviewSize();
        preview.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(300, preview.getMeasuredHeight());
        // The wide 1000x300 box is limited by its height, so the height stays 300 and the width is
        // 300 times the preview's width over its height, truncated as in onMeasure.
        assertEquals(300 * size.width / size.height, preview.getMeasuredWidth());
        int overlays = 0;
        // Child 0 is the preview, so the scan starts at 1; five overlays of four kinds means at
        // least one kind appears twice.
        for (int i = 1; i < mainLayout.getChildCount(); i++) {
            View child = mainLayout.getChildAt(i);
            if (child instanceof TerziView || child instanceof ViewfinderView || child instanceof PitchRollView
                    || child instanceof AzimuthView) {
                assertTrue(child.isAttachedToWindow());
                overlays++;
            }
        }
        assertEquals(5, overlays);

        click(R.id.returnButton);
        assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof CompassFragment);
        assertFalse(shadowOf(camera).isPreviewing());
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void cameraButtonsHelpUntilAFixThenToggle() {
        preferences().putBoolean("show_qibla", true).commit();
        start();
        click(R.id.cameraButton);
        // Faces a magnetic heading just past 90, so the strip's 90.0 text can be checked before
        // and after true heading is selected.
        face(90.1);
        click(R.id.rotateButton);
        click(R.id.qiblaButton);

        // Both presses came before any fix, so each showed the help toast and neither toggled
        // anything.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.help_function_btn_msg), ShadowToast.getTextOfLatestToast());
        assertEquals(DisplayTheme.translucentWhite, textColor(R.id.rotateButton));
        // The fix makes true heading and the Qibla selectable, which the button colours then
        // reflect.
        fix(51.5074, -0.1278);
        assertEquals(DisplayTheme.white, textColor(R.id.rotateButton));
        assertEquals(DisplayTheme.white, textColor(R.id.qiblaButton));
        AzimuthView strip = (AzimuthView) activity.findViewById(R.id.azimuth_view);
        assertTrue(textsOf(strip).contains("90.0"));

        click(R.id.rotateButton);
        click(R.id.qiblaButton);
        // Once a fix is known, the same two presses toggle both states to SELECTED.
        assertEquals(TrueHeadingStatus.TRUEHEADING_STATUS_SELECTED, CompassState.trueHeadingStatus);
        assertEquals(QiblaStatus.QIBLA_STATUS_SELECTED, CompassState.qiblaStatus);
        assertEquals(DisplayTheme.primaryColor, textColor(R.id.rotateButton));
        assertEquals(DisplayTheme.primaryColor, textColor(R.id.qiblaButton));
        // the strip now reads the true heading
        assertFalse(textsOf(strip).contains("90.0"));
    }
}
