/*
 * Draws an angle scale that turns with a value, an accent triangle marking the current reading,
 * and the reading as a number. setDegree stores the value and invalidates the view. onDraw hands
 * off to drawAll, which draws the ticks, then the pointer, then the label, all around the center
 * that onMeasure works out from the measured size. setType picks a base turn of 180 or 0 degrees
 * that every draw step applies, and the type also decides whether setDegree folds the value.
 * initResources creates an OrientationListener wired to sensorListener; it is started when the
 * view attaches and stopped when it detaches.
 */
package com.soldario.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.soldario.compass.pro.R;
import com.soldario.sensor.OrientationCallback;
import com.soldario.sensor.OrientationListener;
import com.soldario.util.DisplayTheme;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * Pitch and roll.
 */
public class PitchRollView extends View {
	/**
	 * Set by setType, from the type attribute or directly; type 0 folds incoming values in
	 * setDegree and turns every drawing 180 degrees.
	 */
	int type;

	private OrientationListener orientationSource;
	private DecimalFormatSymbols formatSymbols;
	
	private int viewWidth, viewHeight; 
	private Path longTickPath, shortTickPath;
	private Path indicatorPath;
	
	private Paint tickTextPaint, labelPaint, strokePaint;
	private Paint indicatorPaint, longTickPaint, shortTickPaint;
	
	private float centerX, centerY, radius;
	private float marginTop, marginMiddle, marginPitchRoll;
	private float bigTextSize, smallTextSize, textStroke;
	private float shadowRadius, shadowDx, shadowDy;
	private float longBarWidth = 50, shortBarWidth = 30; 
	private float longBarStroke = 1.5f, shortBarStroke = 1f;
	private float indicatorWidth = 16, indicatorHeight = 10;
	private float indicatorStroke, indicatorX;
	private float tickStrokeWidth, tickHalfWidth;
	/**
	 * degree is the value last stored by setDegree and drives both the scale and the label;
	 * rotation is the base turn in degrees, 180 for type 0 and 0 otherwise.
	 */
	private float degree, rotation;
	
	private Rect tickTextBounds, labelBounds, labelScaledBounds;
	private Rect tickLabelBounds;
	
	/**
	 * Scratch values rewritten for each tick in drawTick; they are shared fields, so two draws
	 * must not run at once.
	 */
	private int angle;
	private boolean majorTick;
	private String tickText, labelText;
	
	private float tickTextHeight;
	private float offsetY, barOffset;
	private float labelValue, labelHalfWidth, labelHalfHeight;
	private float labelOffset, labelHeight, labelY;
	
	private Rect measureBounds = new Rect();
	private int accentColor, foreColor, backColor;
	
	/**
	 * Field initializers run after super() and before the constructor body, so this adapter
	 * already exists when initResources registers it.
	 */
	OrientationCallback sensorListener = new PitchRollSensorAdapter(this);
	
	protected void start() {
		orientationSource.start();
	}
	
	protected void stop() {
		orientationSource.stop();
	}
	
	protected PitchRollListener eventListener;
	
	/**
	 * Builds a left-pointing triangle with its apex at an absolute x of smallTextSize + d0 +
	 * longBarWidth from the left edge, and a base 2*indicatorHeight tall at
	 * indicatorX+indicatorWidth. Turning the canvas by rotation about the center mirrors it to the
	 * right side when rotation is 180.
	 */
	private void drawIndicator(Canvas canvas, float x0, float y0, float d0) {
		indicatorX = smallTextSize+d0+longBarWidth;
		canvas.save();
		canvas.rotate(rotation, x0, y0);
		indicatorPath.reset();
		indicatorPath.moveTo(indicatorX, y0);
		indicatorPath.lineTo(indicatorX+indicatorWidth, y0-indicatorHeight);
		indicatorPath.lineTo(indicatorX+indicatorWidth, y0+indicatorHeight);
		indicatorPath.close();
		canvas.drawPath(indicatorPath, indicatorPaint);
		canvas.restore();
	}
	
	/**
	 * Walks 501 positions in tenths of a degree, -25.0 to +25.0 around the reading; roll is scaled
	 * to tenths so marks can fall between whole positions. Example: roll 12.34 gives offset 123,
	 * so i=-3 hits angle 120 (the 12-degree mark) and i=27 hits angle 150 (the 15-degree mark).
	 */
	private void drawTicks(Canvas canvas, float x0, float y0, float d0, float roll) {
		int offset = Math.round(10*roll);
		
		for(int i=-250; i<=250; i++) {
			drawTick(canvas, x0, y0, d0, i, offset);
		}
	}
	
	/**
	 * Only positions where i+offset is a whole degree draw anything. Every 5 degrees is a major
	 * mark with a longer bar and a number, and every 15 degrees takes the accent color. Each mark
	 * is first laid out pointing straight up from the center and then turned into place.
	 */
	private void drawTick(Canvas canvas, float x0, float y0, float d0, int i, int offset) {
		angle = i+offset;
		if(angle%10!=0) return;
		majorTick = (angle%50==0);
		// Labels show the absolute whole degree; beyond ±180 they count back from 360, so angle
		// 1850 (185 degrees) reads 175, as does -1850.
		tickText = ""+Math.abs(angle/10);
		if(angle> 180*10) tickText = ""+Math.abs((360*10-angle)/10);
		if(angle<-180*10) tickText = ""+Math.abs((angle+360*10)/10);
		tickStrokeWidth = majorTick ? longBarStroke : shortBarStroke;
		tickHalfWidth = tickStrokeWidth/2;
		
		// Outer edge of the scale, centerX minus marginPitchRoll above the center. The number sits
		// there, and the bars start below it after marginMiddle.
		offsetY = y0-x0+marginPitchRoll;
		// Minor bars are shorter and are pushed inward by half the length difference, so both
		// kinds stay centered on the same band.
		barOffset = majorTick ? 0 : (longBarWidth-shortBarWidth)/2;
		canvas.save();
		// The turn in degrees is i/10 - 90 - rotation. The offset is left out, so marks slide as
		// the reading changes while the i=0 slot stays put. With rotation 0 that slot is turned 90
		// degrees counterclockwise, to the left of the center; with 180 it is to the right.
		canvas.rotate((i-90f*10-rotation*10)/10, x0, y0);
		longTickPath.reset();
		// Backing bar spanning tickStrokeWidth on each side of x0, filled with backColor so it
		// outlines the narrower colored bar drawn next.
		longTickPath.moveTo(x0-tickStrokeWidth, offsetY+tickTextHeight+marginMiddle+tickStrokeWidth+barOffset);
		longTickPath.lineTo(x0-tickStrokeWidth, offsetY+tickTextHeight+marginMiddle+tickStrokeWidth+barOffset+(majorTick ? longBarWidth : shortBarWidth));
		longTickPath.lineTo(x0+tickStrokeWidth, offsetY+tickTextHeight+marginMiddle+tickStrokeWidth+barOffset+(majorTick ? longBarWidth : shortBarWidth));
		longTickPath.lineTo(x0+tickStrokeWidth, offsetY+tickTextHeight+marginMiddle+tickStrokeWidth+barOffset);
		longTickPaint.setColor(backColor);
		canvas.drawPath(longTickPath, longTickPaint);
		
		// Foreground bar, half a stroke wide on each side of x0, colored by angle.
		shortTickPath.reset();
		shortTickPath.moveTo(x0-tickHalfWidth, offsetY+tickTextHeight+marginMiddle+tickHalfWidth+barOffset);
		shortTickPath.lineTo(x0-tickHalfWidth, offsetY+tickTextHeight+marginMiddle+tickHalfWidth+barOffset+(majorTick ? longBarWidth : shortBarWidth));
		shortTickPath.lineTo(x0+tickHalfWidth, offsetY+tickTextHeight+marginMiddle+tickHalfWidth+barOffset+(majorTick ? longBarWidth : shortBarWidth));
		shortTickPath.lineTo(x0+tickHalfWidth, offsetY+tickTextHeight+marginMiddle+tickHalfWidth+barOffset);
		shortTickPath.close();
		shortTickPaint.setColor(angle%150==0 ? accentColor : foreColor);
		canvas.drawPath(shortTickPath, shortTickPaint);
		
		if(majorTick) {
			tickTextPaint.setColor(angle%150==0 ? accentColor : foreColor);
			// Measures this number to center it on x0; the baseline is tickTextHeight below the
			// scale's outer edge.
			tickTextPaint.getTextBounds(tickText, 0, tickText.length(), tickLabelBounds);
			canvas.drawText(tickText, x0-tickLabelBounds.exactCenterX(), offsetY+tickTextHeight, tickTextPaint);
		}
		canvas.restore();
	}
	
	/**
	 * Puts the reading on the same radial line as the i=0 slot: the turn rotation-90 matches the
	 * scale's -90-rotation for both types (-90 and -90 for 0; 90 and -270 for 180), and labelY
	 * lies further inward than the bars and the pointer.
	 */
	private void drawRollLabel(Canvas canvas, float x0, float y0, float roll) {
		// value snapped to a 0.5 step
		labelValue = Math.abs((float)Math.floor((roll*10+2.5f)/5f)*5f/10);
		// The pattern always keeps one decimal, so 0 prints as 0.0.
		labelText = new DecimalFormat("#0.0", formatSymbols).format(labelValue).trim();
		labelPaint.getTextBounds(labelText, 0, labelText.length(), labelBounds);
		labelHalfWidth = Math.abs(labelBounds.right-labelBounds.left)/2.0f;
		labelHalfHeight = Math.abs(labelBounds.top-labelBounds.bottom)/2.0f;
		canvas.save();
		canvas.rotate(rotation-90, x0, y0);
		// Centered horizontally on x0; the baseline is half the text height below
		// labelY+labelOffset.
		canvas.drawText(labelText, x0-labelHalfWidth, labelY+labelOffset+labelHalfHeight, labelPaint);
		canvas.restore();
	}
	
	/**
	 * With no attributes setType is never called, so type and rotation both keep their field
	 * default of 0.
	 */
	public PitchRollView(Context context) {
		super(context);
		initResources();
	}
	
	public PitchRollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
		initResources();
	}
	
	public PitchRollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
		initResources();
	}
	
	/**
	 * This reads the type attribute of R.styleable.PitchRollType, defaulting to 0, and runs before
	 * initResources.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
	    // The TypedArray is recycled once the value is read; setType then sets the base rotation
	    // from it.
	    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PitchRollType);
	    int type = a.getInt(R.styleable.PitchRollType_type, 0);
	    a.recycle();
	    setType(type);
	}
	
	/**
	 * Loads sizes and colors, builds the paints and paths, and measures the text extents that
	 * onMeasure and drawTick read. It has to run before any measure or draw.
	 */
	private void initResources() {
		formatSymbols = new DecimalFormatSymbols();
		// The label always uses a dot as decimal separator, whatever the default locale.
		formatSymbols.setDecimalSeparator('.');
		
		marginTop = getResources().getDimension(R.dimen.cam_marginTop);
		marginMiddle = getResources().getDimension(R.dimen.cam_marginMiddle);
		marginPitchRoll = getResources().getDimension(R.dimen.cam_marginPitchRoll);
		
		bigTextSize = getResources().getDimension(R.dimen.cam_azimuthBigSize);
		smallTextSize = getResources().getDimension(R.dimen.cam_azimuthSmallSize);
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
		
		// The int is copied once here, so later changes to DisplayTheme.primaryColor don't reach
		// this view.
		accentColor = DisplayTheme.primaryColor;
		foreColor = getResources().getColor(R.color.cam_fore_color);
		backColor = getResources().getColor(R.color.cam_back_color);
		
		tickTextPaint = new Paint();
		tickTextPaint.setAntiAlias(true);
		tickTextPaint.setStrokeWidth(textStroke);
		tickTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		tickTextPaint.setTextSize(smallTextSize);
		tickTextPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, backColor);

		labelPaint = new Paint();
		labelPaint.setAntiAlias(true);
		labelPaint.setStrokeWidth(textStroke);
		labelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		labelPaint.setTextSize(bigTextSize);
		labelPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, backColor);
		labelPaint.setColor(foreColor);
		
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(indicatorStroke);
		strokePaint.setColor(accentColor);
		strokePaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, backColor);	
		
		// The two tick paints get their color for each tick in drawTick, so none is set here.
		longTickPaint = new Paint();
		longTickPaint.setAntiAlias(false);
		longTickPaint.setStyle(Paint.Style.FILL);
		
		shortTickPaint = new Paint();
		shortTickPaint.setAntiAlias(false);
		shortTickPaint.setStyle(Paint.Style.FILL);
		
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStrokeWidth(indicatorStroke);
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setColor(accentColor);

		tickTextBounds = new Rect();
		tickTextPaint.setTextScaleX(1f);
		tickTextPaint.getTextBounds("000", 0, 3, tickTextBounds);
		// Height of a three-digit small number, used to place the tick numbers and the bars below
		// them.
		tickTextHeight = Math.abs(tickTextBounds.top-tickTextBounds.bottom);
		labelScaledBounds = new Rect();
		// labelPaint is measured at 1.5 horizontal scale and then reset to 1, so the label is
		// drawn unscaled; labelScaledBounds feeds labelHeight in onMeasure.
		labelPaint.setTextScaleX(1.5f);
		labelPaint.getTextBounds("000.0", 0, 5, labelScaledBounds);
		labelBounds = new Rect();
		labelPaint.setTextScaleX(1f);
		labelPaint.getTextBounds("000.0", 0, 5, labelBounds);
		longTickPath = new Path();
		shortTickPath = new Path();
		indicatorPath = new Path();
		
		tickLabelBounds = new Rect();
		// Readings reach sensorListener once start() is called from onAttachedToWindow.
		orientationSource = new OrientationListener(getContext());
		orientationSource.setListener(sensorListener);
	}
	
	/**
	 * For type 0 the value is folded: 30 becomes 60 (120, then 180-120), -30 becomes 60, 100
	 * becomes 10, 0 becomes 90, and -120 gives -30. Other types keep the value as is.
	 */
	public void setDegree(float degree) {
		this.degree = degree;
		if(type==0) {
			this.degree = (this.degree+90f)%180;
			if(this.degree>90f) this.degree = 180-this.degree;
		}
		invalidate();
	}
	
	public void setOnCompassEvent(PitchRollListener eventListener) {
		this.eventListener = eventListener;
	}
	
	/**
	 * Only sets state. It neither redraws nor refolds the stored degree, so a new type shows from
	 * the next setDegree or draw.
	 */
	public void setType(int type) {
		this.type = type;
		if(type==0) {
			this.rotation = 180f;
		} else {
			this.rotation = 0f;
		}
	}
	
	/* *
	 * Delegates
	 * =========
	 */
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		start();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The reading source is stopped before the superclass detach runs, the reverse of the
		// attach order.
		stop();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawAll(canvas);
	}
	
	/**
	 * Synchronized on the view so callers of drawAll can't interleave on the shared scratch fields
	 * and paths. The order sets the layering: pointer over ticks, label last.
	 */
	synchronized public void drawAll(Canvas canvas) {
		drawTicks(canvas, centerX, centerY, radius, degree);
		drawIndicator(canvas, centerX, centerY, radius);
		drawRollLabel(canvas, centerX, centerY, degree);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes whatever the mode. If either size is 0 the geometry is skipped and
		// the previous center and label position remain.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		
		if(viewWidth>0 && viewHeight>0) {
			centerX = viewWidth/2.0f;
			centerY = viewHeight/2.0f;
			// The pointer offset d0 is simply marginPitchRoll.
			radius = marginPitchRoll;
			
			tickTextPaint.getTextBounds("123", 0, 3, measureBounds);
			// Stacks inward from the scale's outer edge: margin, half a small text size,
			// marginMiddle, a long bar, the pointer width and marginTop. Before the canvas turn
			// this is a y above the center.
			labelY = 
					centerY-centerX+marginPitchRoll+smallTextSize/2+marginMiddle+longBarWidth+indicatorWidth+marginTop;
			labelHeight = Math.abs(labelScaledBounds.top-labelScaledBounds.bottom)*2;
			// Equal to one scaled label height, which pushes the label that much further inward.
			labelOffset = labelHeight/2;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
