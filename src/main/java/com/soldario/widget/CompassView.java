/*
 * Draws the compass: a row of readings along the top, a dial turned by the shown heading with
 * ticks, N E S W letters, an optional lock line and Qibla dot, and a fixed index. The shown
 * heading is BaseCompassView's magnetic heading, with CompassState.declination added when true
 * heading is selected. The true-heading and Qibla states live in CompassState statics that the
 * rest of the app shares. Sensors run only while the view is attached. Titles come from the owner;
 * colours come from DisplayTheme and are re-read only through updateColors.
 */
package com.soldario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.soldario.state.CompassState;
import com.soldario.state.QiblaStatus;
import com.soldario.state.TrueHeadingStatus;
import com.soldario.util.DisplayTheme;
import com.soldario.util.GeoUtils;
import com.soldario.widget.compass.BaseCompassView;

/**
 * The compass dial, turned to the heading shown, with the heading, the declination and, while
 * locked, the angle between the locked bearing and the heading written above it.
 */
public class CompassView extends BaseCompassView {
	private String trueHeadTitle = "";
	private String magneticHeadTitle = "";
	private String declinationTitle = "";
	private String angleTitle = "";

	private boolean locked = false;
	/**
	 * Meaningful only while locked is true; it is never recomputed after lock.
	 */
	private float lockedHeading;

	private Paint dialPaint;
	private Paint tickPaint;
	private Paint labelPaint;
	private Paint titlePaint;
	private Paint valuePaint;
	private Paint lockPaint;
	private Paint qiblaPaint;
	private Paint indexPaint;
	private Path indexPath = new Path();
	private float centerX;
	private float centerY;

	public CompassView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		final Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/compass.ttf");
		// All paints share the asset font; their styles never change later, only their colours,
		// sizes and alignment.
		dialPaint = newPaint(Style.STROKE, typeface);
		tickPaint = newPaint(Style.STROKE, typeface);
		labelPaint = newPaint(Style.FILL, typeface);
		labelPaint.setTextAlign(Align.CENTER);
		titlePaint = newPaint(Style.FILL, typeface);
		valuePaint = newPaint(Style.FILL, typeface);
		lockPaint = newPaint(Style.STROKE, typeface);
		qiblaPaint = newPaint(Style.FILL, typeface);
		indexPaint = newPaint(Style.FILL, typeface);
		// updateColors colours every paint except labelPaint, whose colour onDraw sets for each
		// letter.
		updateColors();
	}

	private static Paint newPaint(final Style style, final Typeface typeface) {
		final Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(style);
		paint.setTypeface(typeface);
		return paint;
	}

	public void setTrueHeadTitle(final String title) {
		trueHeadTitle = title;
	}

	public void setMagneticHeadTitle(final String title) {
		magneticHeadTitle = title;
	}

	public void setDeclinationTitle(final String title) {
		declinationTitle = title;
	}

	public void setAngleTitle(final String title) {
		angleTitle = title;
	}

	/**
	 * Re-reads the theme: titles, the index, the north label and the Qibla mark in the primary
	 * colour, the lock mark in the accent colour.
	 */
	public void updateColors() {
		titlePaint.setColor(DisplayTheme.primaryColor);
		indexPaint.setColor(DisplayTheme.primaryColor);
		qiblaPaint.setColor(DisplayTheme.primaryColor);
		lockPaint.setColor(DisplayTheme.accentColor);
		dialPaint.setColor(DisplayTheme.white);
		tickPaint.setColor(DisplayTheme.white);
		valuePaint.setColor(DisplayTheme.white);
	}

	/**
	 * Brings the Qibla status in line with the Qibla option: hidden when off; when on, disabled
	 * until a fix is known, then selectable.
	 */
	public void reloadSettings() {
		// Example: with the option on and status HIDDEN before any fix, the status becomes
		// DISABLED; a later call after showTrueHeading turns true makes it UNSELECTED. SELECTED
		// and UNSELECTED are left alone, so a choice survives a reload.
		if (!CompassState.showQibla) {
			CompassState.qiblaStatus = QiblaStatus.QIBLA_STATUS_HIDDEN;
		} else if (CompassState.qiblaStatus == QiblaStatus.QIBLA_STATUS_HIDDEN
				|| CompassState.qiblaStatus == QiblaStatus.QIBLA_STATUS_DISABLED) {
			CompassState.qiblaStatus = CompassState.showTrueHeading
					? QiblaStatus.QIBLA_STATUS_UNSELECTED
					: QiblaStatus.QIBLA_STATUS_DISABLED;
		}
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Keeps the heading shown now as the locked bearing.
	 */
	public void lock() {
		// The shown heading is stored, so toggling true heading afterwards shifts the drawn angle
		// by the declination.
		lockedHeading = getShownHeading();
		locked = true;
		invalidate();
	}

	public void unlock() {
		locked = false;
		invalidate();
	}

	private boolean isTrueHeading() {
		return CompassState.trueHeadingStatus == TrueHeadingStatus.TRUEHEADING_STATUS_SELECTED;
	}

	/**
	 * The magnetic heading, plus the declination when true heading is selected, in 0..360.
	 */
	float getShownHeading() {
		if (isTrueHeading()) {
			// Adding 360 before % keeps the result non-negative, because Java's % keeps the
			// dividend's sign: 5 + (-12) + 360 = 353, and 353 % 360 = 353.
			return (getMagneticHeading() + CompassState.declination + 360) % 360;
		}
		return getMagneticHeading();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startSensors();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopSensors();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		final float heading = getShownHeading();
		final float width = getWidth();
		final float height = getHeight();
		// Every size follows from textSize, one 24th of the smaller side. On 480x640: textSize 20,
		// top 60, centre (240, 350), radius min(480, 580)/2 - 20 = 220.
		final float textSize = Math.min(width, height) / 24;
		final float top = textSize * 3;
		centerX = width / 2;
		centerY = top + (height - top) / 2;
		final float radius = Math.min(width, height - top) / 2 - textSize;

		// the texts above the dial: heading left, angle while locked in the middle, declination right
		titlePaint.setTextSize(textSize);
		valuePaint.setTextSize(textSize * 1.4f);
		drawReading(canvas, Align.LEFT, 0, isTrueHeading() ? trueHeadTitle : magneticHeadTitle,
				GeoUtils.formatHalfDegrees(heading), textSize);
		if (locked) {
			// The signed difference is folded into -180..180. With heading 10 and locked 350: (10
			// - 350 + 540) % 360 - 180 = 200 - 180 = 20. Adding 540 keeps the left side of %
			// positive.
			final float angle = (heading - lockedHeading + 540) % 360 - 180;
			drawReading(canvas, Align.CENTER, centerX, angleTitle, GeoUtils.formatHalfDegrees(angle), textSize);
		}
		// While the declination is null, the right-hand reading is skipped entirely.
		if (CompassState.declination != null) {
			drawReading(canvas, Align.RIGHT, width, declinationTitle,
					GeoUtils.formatDeclination(getContext(), CompassState.declination), textSize);
		}

		// the dial, turned so that the heading stands at the top
		dialPaint.setStrokeWidth(textSize / 8);
		canvas.drawCircle(centerX, centerY, radius, dialPaint);
		labelPaint.setTextSize(textSize);
		for (int degree = 0; degree < 360; degree += 10) {
			final boolean longTick = degree % 30 == 0;
			final float tickLength = longTick ? textSize : textSize / 2;
			tickPaint.setStrokeWidth(longTick ? textSize / 6 : textSize / 12);
			// Each tick is drawn at degree - heading, which turns the dial so that the heading
			// sits under the top index. Multiples of 30 get the longer, thicker tick.
			canvas.drawLine(dialX(degree - heading, radius), dialY(degree - heading, radius),
					dialX(degree - heading, radius - tickLength), dialY(degree - heading, radius - tickLength), tickPaint);
			if (degree % 90 == 0) {
				labelPaint.setColor(degree == 0 ? DisplayTheme.primaryColor : DisplayTheme.white);
				// The letters sit two text sizes inside the rim and are moved down a third of
				// textSize to centre them. degree/90 picks the letter, and only N takes the
				// primary colour.
				canvas.drawText("NESW".substring(degree / 90, degree / 90 + 1), dialX(degree - heading, radius - textSize * 2),
						dialY(degree - heading, radius - textSize * 2) + textSize / 3, labelPaint);
			}
		}
		if (locked) {
			lockPaint.setStrokeWidth(textSize / 5);
			// The line runs from the centre to the rim at the locked bearing and is turned by the
			// same heading as the dial, so it stays on that bearing as the device turns.
			canvas.drawLine(centerX, centerY, dialX(lockedHeading - heading, radius), dialY(lockedHeading - heading, radius), lockPaint);
		}
		// qiblaBearing is in tenths of a degree, so 1190 becomes 119.0; the >= 0 check keeps the
		// dot hidden while the bearing is negative.
		if (CompassState.qiblaStatus == QiblaStatus.QIBLA_STATUS_SELECTED && CompassState.qiblaBearing >= 0) {
			final float qibla = CompassState.qiblaBearing / 10f - heading;
			canvas.drawCircle(dialX(qibla, radius), dialY(qibla, radius), textSize / 2, qiblaPaint);
		}

		// the fixed index at the top of the dial
		indexPath.reset();
		// A small triangle pointing into the dial at its top; it is not turned with the heading,
		// so it marks where the shown heading reads.
		indexPath.moveTo(centerX, centerY - radius + textSize);
		indexPath.lineTo(centerX - textSize / 2, centerY - radius - textSize / 2);
		indexPath.lineTo(centerX + textSize / 2, centerY - radius - textSize / 2);
		indexPath.close();
		canvas.drawPath(indexPath, indexPaint);
	}

	/**
	 * The point at the given distance from the dial's centre, the given degrees clockwise from
	 * its top.
	 */
	private float dialX(final float degrees, final float distance) {
		// sin gives x and minus cos gives y because screen y grows downward: 90 degrees at
		// distance d lands at (centerX + d, centerY).
		return centerX + distance * (float) Math.sin(Math.toRadians(degrees));
	}

	private float dialY(final float degrees, final float distance) {
		return centerY - distance * (float) Math.cos(Math.toRadians(degrees));
	}

	private void drawReading(final Canvas canvas, final Align align, final float x, final String title,
			final String value, final float textSize) {
		titlePaint.setTextAlign(align);
		valuePaint.setTextAlign(align);
		// The title's baseline is at textSize and the value's at 2.6 times textSize; x is the left
		// edge, centre or right edge according to align.
		canvas.drawText(title, x, textSize, titlePaint);
		canvas.drawText(value, x, textSize * 2.6f, valuePaint);
	}
}
