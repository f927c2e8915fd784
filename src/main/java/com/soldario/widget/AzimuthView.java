/*
 * Draws a horizontal compass tape centred on the current heading. On attach it records an offset
 * for the display rotation and starts the inherited sensors, and on detach it stops them.
 * onMeasure fixes the centre and the radius of the tape. Each onDraw turns the sensor heading into
 * a 0..360 value, adding declination when true heading is selected. It then draws the qibla label,
 * the ticks within ±45°, a fixed triangle marker and the rounded heading. Drawing state lives in
 * fields shared by the synchronized drawing methods.
 */
package com.soldario.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import com.soldario.compass.pro.R;
import com.soldario.state.CompassState;
import com.soldario.state.QiblaStatus;
import com.soldario.state.TrueHeadingStatus;
import com.soldario.util.DisplayTheme;
import com.soldario.widget.compass.BaseCompassView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class AzimuthView extends BaseCompassView {
	private Typeface compassTypeface;
	private Rect qiblaBounds;
	private Rect valueBounds;
	private Rect valueBoundsScaled;
	private Rect degreeBounds;
	private Rect degreeTextBounds;
	private int viewWidth;
	private int viewHeight;
	private float radius;
	private float indicatorWidth;
	private float indicatorHeight;
	private float indicatorY;
	private float textHeight;
	private float marginBottom;
	private float marginTop;
	private float marginMiddle;
	private float centerX;
	private float centerY;
	private float longBarWidth;
	private float longBarStroke;
	private float shortBarWidth;
	private float shortBarStroke;
	private float indicatorStroke;
	private float azimuthBigSize;
	private float azimuthSmallSize;
	private float textStroke;
	private float qiblaTextSize;
	private int foreColor;
	private int backColor;
	private int primaryColor;
	private float shadowRadius;
	private float shadowDx;
	private float shadowDy;
	private DecimalFormatSymbols symbols;
	private Paint strokePaint;
	private Paint azimuthPaint;
	private Paint qiblaPaint;
	private Paint longTickPaint;
	private Paint shortTickPaint;
	private Paint degreePaint;
	private Paint indicatorPaint;
	private Path longTickPath;
	private Path tickPath;
	private Path needlePath;
	private String qiblaLabel;

	/**
	 * Degrees added to the sensor heading to make up for display rotation; set in
	 * onAttachedToWindow.
	 */
	private float rotationOffset = 0;
	private float heading = 0;

	public AzimuthView(final Context context) {
		super(context);

		initialize();
	}

	public AzimuthView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		initialize();
	}

	public AzimuthView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);

		initialize();
	}

	/**
	 * Loads the dimensions and colours once and builds the paints. It also measures reference
	 * strings whose bounds later place the value text, the tick labels and the qibla label.
	 */
	private void initialize() {
		symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');

		compassTypeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/compass.ttf");
		qiblaLabel = getContext().getResources().getString(R.string.qibla_camera);

		marginTop = getResources().getDimension(R.dimen.cam_marginTop);
		marginMiddle = getResources().getDimension(R.dimen.cam_marginMiddle);
		marginBottom = getResources().getDimension(R.dimen.cam_marginBottom);

		azimuthBigSize = getResources().getDimension(R.dimen.cam_azimuthBigSize);
		azimuthSmallSize = getResources().getDimension(R.dimen.cam_azimuthSmallSize);
		qiblaTextSize = getResources().getDimension(R.dimen.cam_textQiblaSize);
		textStroke = getResources().getDimension(R.dimen.cam_textStroke);

		shadowRadius = getResources().getDimension(R.dimen.cam_shadowRadius);
		shadowDx = getResources().getDimension(R.dimen.cam_shadowDx);
		shadowDy = getResources().getDimension(R.dimen.cam_shadowDy);

		longBarWidth = getResources().getDimension(R.dimen.cam_longBarWidth);
		longBarStroke = getResources().getDimension(R.dimen.cam_longBarStroke);
		shortBarWidth = getResources().getDimension(R.dimen.cam_shortBarWidth);
		shortBarStroke = getResources().getDimension(R.dimen.cam_shortBarStroke);
		indicatorWidth = getResources().getDimension(R.dimen.cam_indicatorWidth);
		indicatorHeight = getResources().getDimension(R.dimen.cam_indicatorHeight);
		indicatorStroke = getResources().getDimension(R.dimen.cam_indicatorStroke);

		// Copied once here, so a later DisplayTheme change does not recolour this view.
		primaryColor = DisplayTheme.primaryColor;
		foreColor = getResources().getColor(R.color.cam_fore_color);
		backColor = getResources().getColor(R.color.cam_back_color);

		degreePaint = new Paint();
		degreePaint.setAntiAlias(true);
		degreePaint.setStrokeWidth(textStroke);
		degreePaint.setStyle(Style.FILL_AND_STROKE);
		degreePaint.setTextSize(azimuthSmallSize);
		degreePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, backColor);

		qiblaPaint = new Paint();
		qiblaPaint.setAntiAlias(true);
		qiblaPaint.setStrokeWidth(textStroke);
		qiblaPaint.setStyle(Style.FILL_AND_STROKE);
		qiblaPaint.setTextSize(qiblaTextSize);
		qiblaPaint.setTypeface(compassTypeface);
		qiblaPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, backColor);
		qiblaPaint.setColor(Color.YELLOW);

		azimuthPaint = new Paint();
		azimuthPaint.setAntiAlias(true);
		azimuthPaint.setStrokeWidth(textStroke);
		azimuthPaint.setStyle(Style.FILL_AND_STROKE);
		azimuthPaint.setTextSize(azimuthBigSize);
		azimuthPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, backColor);
		azimuthPaint.setColor(foreColor);

		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Style.STROKE);
		strokePaint.setStrokeWidth(indicatorStroke);
		strokePaint.setColor(foreColor);
		strokePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, backColor);

		longTickPaint = new Paint();
		longTickPaint.setAntiAlias(false);
		longTickPaint.setStyle(Style.FILL);

		shortTickPaint = new Paint();
		shortTickPaint.setAntiAlias(false);
		shortTickPaint.setStyle(Style.FILL);

		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStrokeWidth(indicatorStroke);
		indicatorPaint.setStyle(Style.FILL);
		indicatorPaint.setColor(primaryColor);

		degreeTextBounds = new Rect();
		degreePaint.setTextScaleX(1.0f);
		degreePaint.getTextBounds("000", 0, "000".length(), degreeTextBounds);
		// Height of "000" at the small size; the drawing methods reserve this much space below the
		// ticks for their labels.
		textHeight = Math.abs(degreeTextBounds.top - degreeTextBounds.bottom);

		valueBoundsScaled = new Rect();
		// Measured at 1.5 scale, then reset to 1.0 on the next lines, so azimuthPaint itself draws
		// unscaled text.
		azimuthPaint.setTextScaleX(1.5f);
		azimuthPaint.getTextBounds("000.0", 0, "000.0".length(), valueBoundsScaled);

		valueBounds = new Rect();
		azimuthPaint.setTextScaleX(1.0f);
		azimuthPaint.getTextBounds("000.0", 0, "000.0".length(), valueBounds);

		qiblaBounds = new Rect();
		qiblaPaint.setTextScaleX(1.0f);
		// The end index is 1, so only the first character, "q", is measured.
		qiblaPaint.getTextBounds("qiblaText", 0, "q".length(), qiblaBounds);
		qiblaHalfHeight = Math.abs(qiblaBounds.top - qiblaBounds.bottom) / 2;
		// qiblaBounds gives ints, so the division truncates: a measured width of 20 gives 20 / 3 =
		// 6, then × 2 = 12.
		qiblaHalfWidth = Math.abs(qiblaBounds.right - qiblaBounds.left) / 3 * 2;

		longTickPath = new Path();
		longTickPaint.setColor(backColor);

		tickPath = new Path();
		needlePath = new Path();

		degreeBounds = new Rect();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		final int rotation = wm.getDefaultDisplay().getRotation();
		// -270 equals +90 after the modulo in onDraw: with a sensor heading of 10 at ROTATION_90,
		// (10 - 270 + 360) % 360 = 100.
		switch (rotation) {
		case Surface.ROTATION_0: {
			rotationOffset = 0;
			break;
		}

		case Surface.ROTATION_90: {
			rotationOffset = -270;
			break;
		}

		case Surface.ROTATION_180: {
			rotationOffset = -180;
			break;
		}

		case Surface.ROTATION_270: {
			rotationOffset = -90;
			break;
		}
		}

		startSensors();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopSensors();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Adding 360 lifts a negative sum, such as 10 - 270 = -260, to 100 before %, since Java's
		// % keeps the sign of the dividend.
		heading = (getMagneticHeading() + rotationOffset + 360) % 360;
		if (CompassState.trueHeadingStatus == TrueHeadingStatus.TRUEHEADING_STATUS_SELECTED) {
			// Example: heading 359 with declination 2.5 gives 361.5 % 360 = 1.5.
			heading = (heading + CompassState.declination + 360) % 360;
		}
		// Later draws paint over earlier ones, so the marker and heading value sit on top of the
		// ticks.
		drawQiblaLabel(canvas, centerX, centerY, radius, heading);
		drawTicks(canvas, centerX, centerY, radius, heading);
		drawIndicator(canvas, centerX, centerY);
		drawQiblaValue(canvas, centerX, centerY, heading);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = View.MeasureSpec.getSize(heightMeasureSpec);

		centerX = (float) viewWidth / 2;
		// Tick labels use centerY as their baseline, marginBottom above the view's bottom edge.
		centerY = viewHeight - marginBottom;

		// The ±45° window spans ±radius on screen: a width of 1080 gives a radius of about 308.6
		// px on each side of centre.
		radius = viewWidth / 3.5f;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/*-----------------------------------------------------------------------------------------------------------------------------------
	 * 
	 * This section draws the heading value above the marker
	 * 
	 ---------------------------------------------------------------------------------------------------------------------------------*/

	private String valueText;
	private float valueBaseY;
	private float valueHeight;
	private float valueHalfWidth;
	private float valueHalfHeight;

	private float roundedValue;
	private float valueAscent;

	private void drawQiblaValue(final Canvas canvas, final float centerX, final float centerY, final float heading) {
		// Stacks upward from centerY: label height, middle margin, long bar, indicator and top
		// margin.
		valueBaseY = centerY - textHeight - marginMiddle - longBarWidth - indicatorWidth - marginTop;

		// rounds the heading to the nearest half degree
		roundedValue = ((int) ((int) (heading * 10 + 2.5F) / 5F)) * 5F / 10F;
		valueText = new DecimalFormat("#0.0", symbols).format(roundedValue).trim();

		// The width comes from the "000.0" template, not from valueText, so the left edge stays
		// fixed: "5.0" starts at the same x as "123.5".
		valueHalfWidth = Math.abs(valueBounds.right - valueBounds.left) / 2F;
		valueHalfHeight = Math.abs(valueBounds.top - valueBounds.bottom) / 2F;
		// The ascent equals the full height of the 1.5-scaled template, so the baseline is
		// valueBaseY minus that height plus half the unscaled height.
		valueHeight = Math.abs(valueBoundsScaled.top - valueBoundsScaled.bottom) * 2F;
		valueAscent = valueHeight / 2F;

		canvas.drawText(valueText, centerX - valueHalfWidth, valueBaseY - valueAscent + valueHalfHeight, azimuthPaint);
	}

	/*-----------------------------------------------------------------------------------------------------------------------------------
	 * 
	 * This section draws the indicator triangle
	 * 
	 ---------------------------------------------------------------------------------------------------------------------------------*/

	private void drawIndicator(final Canvas canvas, final float centerX, final float centerY) {
		// The triangle points down, with its apex just above the long bars; indicatorHeight is
		// half its base and indicatorWidth is its height.
		indicatorY = centerY - textHeight - marginMiddle - longBarWidth;
		needlePath.reset();
		needlePath.moveTo(centerX, indicatorY);
		needlePath.lineTo(centerX - indicatorHeight, indicatorY - indicatorWidth);
		needlePath.lineTo(centerX + indicatorHeight, indicatorY - indicatorWidth);
		needlePath.close();
		canvas.drawPath(needlePath, indicatorPaint);
	}

	/*-----------------------------------------------------------------------------------------------------------------------------------
	 * 
	 * This section draws the Qibla Label at the correct position
	 * 
	 ---------------------------------------------------------------------------------------------------------------------------------*/

	private int qiblaHalfWidth;
	private float qiblaHalfHeight;
	private double angleRad;
	private float sinValue;
	private float tickX;

	/**
	 * Shares angleRad, sinValue and tickX with drawTicks; both are synchronized on this view.
	 */
	private synchronized void drawQiblaLabel(final Canvas canvas, final float centerX, final float centerY, final float radius, final float azimuth) {
		// qiblaBearing is in tenths of a degree, since it is compared with azimuth × 10. A
		// negative value draws nothing.
		if (CompassState.qiblaStatus == QiblaStatus.QIBLA_STATUS_SELECTED && CompassState.qiblaBearing >= 0) {
			// The heading's turn nearest the target, so the window spans north: heading 10° and
			// target 350° compare as 370° and 350°.
			final int baseHeading = CompassState.qiblaBearing - ((CompassState.qiblaBearing - Math.round(azimuth * 10) + 5400) % 3600 - 1800);
			// The label shows only within ±450 tenths (±45°) of the heading, the same window as
			// the ticks.
			if (CompassState.qiblaBearing >= baseHeading - 450 && CompassState.qiblaBearing <= baseHeading + 450) {
				// π/900 per tenth maps the ±45° window onto ±90° of sine, so x reaches centerX ±
				// radius at the edges. A target 20° right gives 200π/900 ≈ 0.698 rad, sin ≈ 0.643,
				// so x = centerX + 0.643 × radius.
				angleRad = (CompassState.qiblaBearing - baseHeading) * Math.PI / 900.0;
				sinValue = (float) Math.sin(angleRad);
				tickX = sinValue * radius + centerX;

				// The label's baseline is half its height above centerY, in the same row as the
				// tick labels.
				canvas.drawText(qiblaLabel, tickX - qiblaHalfWidth, centerY - qiblaHalfHeight, qiblaPaint);
			}
		}
	}

	/*-----------------------------------------------------------------------------------------------------------------------------------
	 * 
	 * This section draws the tick marks at the correct position
	 * 
	 ---------------------------------------------------------------------------------------------------------------------------------*/

	private int tickDegree;
	private float tickWidth;
	private float baseY;
	private float halfTickWidth;
	private float scaleX;
	private boolean isLongTick;
	private float labelY;
	private float offset;
	private int labelHalfWidth;
	private int degreeValue;
	private String label;

	/**
	 * Walks every tenth of a degree in ±45° but draws only whole degrees, using the same sine
	 * mapping as drawQiblaLabel.
	 */
	private synchronized void drawTicks(final Canvas canvas, final float centerX, final float centerY, final float radius, final float azimuth) {
		// Heading in tenths, rounded: 123.46 becomes 1235.
		final int heading = Math.round(azimuth * 10);

		for (int i = -450; i <= 450; i++) {
			// 0..3599 tenths, so ticks past north read 350, not 10, and 10, not 370
			tickDegree = (i + heading + 3600) % 3600;
			if (tickDegree % 10 == 0) {
				angleRad = i * Math.PI / 900.0;
				sinValue = (float) Math.sin(angleRad);

				tickX = sinValue * radius + centerX;
				// Squeezes labels horizontally toward the edges, like a drum, with a floor of 0.1
				// so text never collapses to zero width.
				scaleX = 1 - Math.abs(sinValue);
				if (scaleX < 0.1f) {
					scaleX = 0.1f;
				}

				// Every fifth degree gets a long bar and a label.
				isLongTick = tickDegree % 50 == 0;
				tickWidth = isLongTick ? longBarStroke : shortBarStroke;
				halfTickWidth = tickWidth / 2;

				// Tick bottoms sit textHeight plus marginMiddle above centerY, leaving room for
				// labels drawn on the centerY baseline.
				baseY = centerY - textHeight - marginMiddle;
				labelY = centerY;
				offset = 0;

				// Inside ±40° a backColor rectangle twice the tick's width is drawn first, so it
				// shows as an outline around the narrower foreground tick.
				if (i > -400 && i < 400) {
					longTickPath.reset();
					longTickPath.moveTo(tickX - tickWidth, baseY - offset);
					longTickPath.lineTo(tickX - tickWidth, baseY - offset - (isLongTick ? longBarWidth : shortBarWidth));
					longTickPath.lineTo(tickX + tickWidth, baseY - offset - (isLongTick ? longBarWidth : shortBarWidth));
					longTickPath.lineTo(tickX + tickWidth, baseY - offset);
					longTickPath.close();
					canvas.drawPath(longTickPath, longTickPaint);
				}

				tickPath.reset();
				tickPath.moveTo(tickX - halfTickWidth, baseY - halfTickWidth - offset);
				tickPath.lineTo(tickX - halfTickWidth,
						baseY + halfTickWidth - offset - (isLongTick ? longBarWidth : shortBarWidth));
				tickPath.lineTo(tickX + halfTickWidth,
						baseY + halfTickWidth - offset
								- (isLongTick ? longBarWidth : shortBarWidth));
				tickPath.lineTo(tickX + halfTickWidth, baseY - halfTickWidth - offset);
				tickPath.close();

				// Multiples of 45° (450 tenths) use the theme's primary colour; all other ticks
				// use foreColor.
				shortTickPaint.setColor(tickDegree % 450 == 0 ? primaryColor : foreColor);

				canvas.drawPath(tickPath, shortTickPaint);

				if (isLongTick) {
					// tickDegree is 0..3599, so the integer division gives whole degrees 0..359.
					degreeValue = Math.abs(tickDegree / 10);
					switch (degreeValue) {
					case 0:
						label = "N";
						break;

					case 45:
						label = "NE";
						break;

					case 90:
						label = "E";
						break;

					case 135:
						label = "SE";
						break;

					case 180:
						label = "S";
						break;

					case 225:
						label = "SW";
						break;

					case 270:
						label = "W";
						break;

					case 315:
						label = "NW";
						break;

					case 360:
						label = "N";
						break;

					default:
						// Other long ticks show their number, for example "35".
						label = "" + degreeValue;
						break;
					}

					if (degreeValue % 45 == 0) {
						// Compass-point labels get 1.5 times the drum squeeze: at sin 0.5 the
						// scale of 0.5 becomes 0.75.
						scaleX = scaleX * 1.5f;
					}

					degreePaint.setColor(tickDegree % 450 == 0 ? primaryColor : foreColor);
					degreePaint.setTextScaleX(scaleX);
					// Measured after setting the scale, so centring uses the squeezed width.
					degreePaint.getTextBounds(label, 0, label.length(), degreeBounds);
					labelHalfWidth = Math.abs(degreeBounds.right - degreeBounds.left) / 2;
					canvas.drawText(label, tickX - labelHalfWidth, labelY, degreePaint);
				}
			}
		}
	}
}
